/*
 * Fills ListView rows of the quan_item layout from a list of Quan entries, reusing each row's
 * views through a QuanHolder stored as the row's tag. getView writes the author's head image, the
 * text fields, a relative time, a photo grid and a header grid from one Quan. It also resets the
 * expand toggle and attaches a popup to the praise button. Images go through the Volley
 * ImageLoader given at construction, and updateListView swaps in a new list and asks the list view
 * to redraw.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Quan;
import com.bellalia.kuaifen.entity.QuanHolder;
import com.bellalia.kuaifen.tools.view.ActionItem;
import com.bellalia.kuaifen.tools.view.FeedGridView;
import com.bellalia.kuaifen.tools.view.FeedHeaderGridView;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;
import com.bellalia.kuaifen.tools.view.TitlePopup;
import com.bellalia.kuaifen.utils.RelativeDateFormat;
import com.bellalia.kuaifen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态adapter
 */
public class QuanAdapter extends BaseAdapter {

    /**
     * Starts empty, so a null list given to the constructor still gives a count of zero; it is
     * public, so callers can reach the current list directly.
     */
    public List<Quan> list = new ArrayList<Quan>();
    private LayoutInflater inflater;
    private Context mcontext;
    /**
     * Volley loader shared by the head image and both grids.
     */
    private ImageLoader imageLoader;
    private QuanI quanI;
    private HufenImpl hufenImpl;

    public QuanAdapter(Context context, List<Quan> list, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        if (list != null) {
            this.list = list;
        }
        this.mcontext = context;
        this.imageLoader = imageLoader;
    }

    public QuanI getQuanI() {
        return quanI;
    }

    public void setQuanI(QuanI quanI) {
        this.quanI = quanI;
    }

    public HufenImpl getHufenImpl() {
        return hufenImpl;
    }

    public void setHufenImpl(HufenImpl hufenImpl) {
        this.hufenImpl = hufenImpl;
    }

    // 刷新列表
    public void updateListView(List<Quan> list) {
        // The given list replaces the current one by reference; it must not be null, since
        // getCount reads its size.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Quan quan = list.get(position);
        QuanHolder quanHolder;
        // A new row inflates the layout and looks up every view once; a recycled row takes the
        // holder back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.quan_item, null);
            quanHolder = new QuanHolder();
            quanHolder.headimg = (NetCornerImageView) convertView.findViewById(R.id.headimg);
            quanHolder.nick = (TextView) convertView.findViewById(R.id.nick);
            quanHolder.title = (TextView) convertView.findViewById(R.id.title);
            quanHolder.img = (LinearLayout) convertView.findViewById(R.id.img);
            quanHolder.tag1 = (TextView) convertView.findViewById(R.id.tag1);
            quanHolder.tag2 = (TextView) convertView.findViewById(R.id.tag2);
            quanHolder.tag3 = (TextView) convertView.findViewById(R.id.tag3);
            quanHolder.time = (TextView) convertView.findViewById(R.id.time);
            quanHolder.forward = (TextView) convertView.findViewById(R.id.forward);
            quanHolder.imglist = (LinearLayout) convertView.findViewById(R.id.imglist);
            quanHolder.praise = (TextView) convertView.findViewById(R.id.praise);
            quanHolder.selector = (CheckBox) convertView.findViewById(R.id.selector);
            quanHolder.gv_photo = (FeedGridView) convertView.findViewById(R.id.gv_photo);
            quanHolder.gv_head = (FeedHeaderGridView) convertView.findViewById(R.id.gv_head);
            quanHolder.zanBtn = (ImageView) convertView.findViewById(R.id.zanBtn);
            quanHolder.praiseList = new ArrayList<>();
            convertView.setTag(quanHolder);
        } else {
            quanHolder = (QuanHolder) convertView.getTag();
        }
        // Default and error images are set before the URL, so the placeholder shows while loading
        // and after a failed load.
        quanHolder.headimg.setDefaultImageResId(R.mipmap.icon_touxiang);
        quanHolder.headimg.setErrorImageResId(R.mipmap.icon_touxiang);
        // The stored head image path is appended to a fixed base address to form the full URL.
        quanHolder.headimg.setImageUrl("http://www.app.example" + quan.getHeadimg(), imageLoader);
        quanHolder.nick.setText(quan.getNick());
        quanHolder.title.setText(quan.getTitle());
        quanHolder.tag1.setText(quan.getTag1());
        quanHolder.tag2.setText(quan.getTag2());
        quanHolder.tag3.setText(quan.getTag3());
        // The stored time is passed through RelativeDateFormat.toDate before it is shown.
        quanHolder.time.setText(RelativeDateFormat.toDate(quan.getTime()));
        quanHolder.forward.setText(quan.getForward());
        Log.d("图片--", "" + quan.getPhotoModels());
        // The grid is hidden only when the list is non-empty and its first model has an empty
        // local URL. An empty list keeps the grid visible with no photos, and a list whose first
        // local URL is set shows all its models.
        if (quan.getPhotoModels().size() > 0 && quan.getPhotoModels().get(0).getLocalUrl().equals("")) {
            quanHolder.gv_photo.setVisibility(View.GONE);
        } else {
            quanHolder.gv_photo.setVisibility(View.VISIBLE);
            quanHolder.gv_photo.setPhotoAdapter(quan.getPhotoModels(), imageLoader);
        }
        Log.d("头像图片：", quan.getHeaderModels().toString());
        // Same rule for the header grid, applied to the header models.
        if (quan.getHeaderModels().size() > 0 && quan.getHeaderModels().get(0).getLocalUrl().equals("")) {
            quanHolder.gv_head.setVisibility(View.GONE);
        } else {
            quanHolder.gv_head.setVisibility(View.VISIBLE);
            quanHolder.gv_head.setPhotoAdapter(quan.getHeaderModels(), imageLoader);
        }

        quanHolder.praise.setText(quan.getPraise());
        // The expand toggle shows only for titles over 50 characters.
        if (quan.getTitle().length() > 50) {
            quanHolder.selector.setVisibility(View.VISIBLE);
        } else {
            quanHolder.selector.setVisibility(View.GONE);
        }
        // Final copies let the listener below reach this row's checkbox and title.
        final CheckBox checkBox = quanHolder.selector;
        final TextView title = quanHolder.title;
        // Attached before the reset below, so the reset applies the collapsed label and six-line
        // limit; the checked state allows up to 100 lines.
        quanHolder.selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checkBox.setText("收起");
                    title.setMaxLines(100);
                    //扩展
                } else {
                    checkBox.setText("全文");
                    title.setMaxLines(6);
                    //收起
                }
            }
        });
        // Each item starts collapsed, also in a row recycled from an expanded one.
        quanHolder.selector.setChecked(false);
        quanHolder.zanBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                Log.d("提示", "------------");
                // This popup is always built with true as its last argument, whatever the item's
                // state.
                TitlePopup titlePopup = new TitlePopup(mcontext, Utils.dip2px(mcontext, 165), Utils.dip2px(mcontext, 40), true);
                titlePopup.addAction(new ActionItem(mcontext, "转发", R.mipmap.circle_praise));
                titlePopup.addAction(new ActionItem(mcontext, "评论2", R.mipmap.circle_comment));
                titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                titlePopup.show(v);
                titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                    @Override
                    public void onItemClick(ActionItem item, int position) {
                    }
                });
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return convertView;
    }
}
