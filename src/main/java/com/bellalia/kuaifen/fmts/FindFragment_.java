/*
 * Subclass of FindFragment that supplies the view handling its annotations ask for: it inflates
 * fragment_find, finds the five entry views, wires each click to the matching handler and then
 * calls init. The wiring hinges on a static OnViewChangedNotifier. onCreate installs this
 * instance's notifier and registers the fragment on it, and onViewCreated later fires it, which
 * calls onViewChanged. findViewById reads from the stored content view, which exists only between
 * onCreateView and onDestroyView. The nested builder creates instances of this subclass with
 * arguments.
 */
package com.bellalia.kuaifen.fmts;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FindFragment_
extends FindFragment
implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; only this fragment registers on it, so notifyViewChanged reaches just
     * its own onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration in init_ goes to whichever notifier is current, so this one is swapped in
        // first and the previous one is restored afterwards, leaving the static slot as it was for
        // any outer creation in progress.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Before onCreateView or after onDestroyView there is no view tree, so lookups return null
        // and onViewChanged skips binding for those ids.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // FindFragment does not override onCreateView, so the platform Fragment default returns
        // null and the layout is inflated here; attachToRoot is false because the framework adds
        // the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_find, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference once the view is torn down makes findViewById return null instead
        // of views from a discarded tree.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, when the view tree exists, so onViewChanged can find
        // the entries.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each id is looked up once; an id missing from the layout yields null, and that entry
        // simply gets no listener.
        View view_quan = hasViews.findViewById(R.id.quan);
        View view_ring = hasViews.findViewById(R.id.ring);
        View view_hufen = hasViews.findViewById(R.id.hufen);
        View view_artical = hasViews.findViewById(R.id.artical);
        View view_course = hasViews.findViewById(R.id.course);
        if (view_quan!= null) {
            view_quan.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    // The enter and exit calls bracket the handler so the tracing engine can
                    // attribute the click; all five listeners follow this pattern.
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onQuanClick();
                    NBSEventTraceEngine.onClickEventExit();

                }

            }
            );
        }
        if (view_ring!= null) {
            view_ring.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onRingClick();
                    NBSEventTraceEngine.onClickEventExit();

                }

            }
            );
        }
        if (view_hufen!= null) {
            view_hufen.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onHufenClick();
                    NBSEventTraceEngine.onClickEventExit();

                }

            }
            );
        }
        if (view_artical!= null) {
            view_artical.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onArticalClick();
                    NBSEventTraceEngine.onClickEventExit();

                }

            }
            );
        }
        if (view_course!= null) {
            view_course.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {

                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    onCourseClick();
                    NBSEventTraceEngine.onClickEventExit();

                }

            }
            );
        }
        // init runs only after the listeners are set; that is where FindFragment caches the host
        // activity the handlers use.
        init();
    }

    public static class FragmentBuilder_
    extends FragmentBuilder<FragmentBuilder_, FindFragment>
    {


        @Override
        public FindFragment build() {
            // Builds the subclass rather than FindFragment, so the view binding above is present,
            // and hands over the arguments the builder collected.
            FindFragment_ fragment_ = new FindFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
