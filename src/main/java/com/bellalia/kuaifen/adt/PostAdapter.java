/*
 * Binds a list of Post entries to RecyclerView rows, picking one of two row layouts by a style
 * code fixed at construction. Each PostViewHolder looks up its views once, then bind fills text,
 * tags, a nine-image grid, the author's head image and up to five praise avatars from one Post.
 * bind resets every optional view, so a recycled row shows nothing left over from its previous
 * post. Picasso loads the images, scaled by two width-limiting Transformation fields that all
 * holders share. Praise, cancel and forward choices from the popup go to the QuanI given through
 * setQuanI, which has to be set before a user picks a popup item.
 */
package com.bellalia.kuaifen.adt;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;
import com.kymjs.gallery.KJGalleryActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Post;
import com.bellalia.kuaifen.tools.view.ActionItem;
import com.bellalia.kuaifen.tools.view.CornerImageView;
import com.bellalia.kuaifen.tools.view.TitlePopup;
import com.bellalia.kuaifen.utils.Utils;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {
    /**
     * Held by reference, not copied, so the caller's later edits show once the adapter is
     * notified.
     */
    private List<Post> mPostList;
    private LayoutInflater mInflater;
    /**
     * 1 selects the quan_item layout; any other value selects the grid-style layout.
     */
    private int mShowStyle;
    private Context mcontext;
    /**
     * Receiver for popup actions; the popup's item listener calls it with no null check, so it
     * needs to be set through setQuanI first.
     */
    private QuanI quanI;

    public QuanI getQuanI() {
        return quanI;
    }

    public void setQuanI(QuanI quanI) {
        this.quanI = quanI;
    }

    /**
     * The inflater comes from the given context, and the context is also kept for image loads and
     * for building popups.
     */
    public PostAdapter(Context context, List<Post> postList, int showStyle) {
        mPostList = postList;
        mInflater = LayoutInflater.from(context);
        this.mShowStyle = showStyle;
        mcontext = context;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // A position past the list's end leaves the holder's previous content in place instead of
        // throwing.
        if (mPostList.size() > position) {
            holder.bind(mPostList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mPostList.size();
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mShowStyle == 1) {
            return new PostViewHolder(mInflater.inflate(R.layout.quan_item, parent, false));
        } else {
            return new PostViewHolder(mInflater.inflate(R.layout.item_post_grid_style, parent, false));
        }

    }

    public class PostViewHolder extends RecyclerView.ViewHolder {
        private TextView title, nick, time, forward, praise, surplus, tag1, tag2, tag3;
        private CornerImageView headimg, img1, img2, img3, img4, img5;
        private NineGridImageView gv_photo;
        private CheckBox selector;
        private ImageView zanBtn, top;

        /**
         * Grid adapter attached to gv_photo: it loads each non-empty URL with a fixed query suffix
         * appended, and opens the gallery on tap.
         */
        private NineGridImageViewAdapter<String> mAdapter = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                // A null or empty URL starts no load.
                if (url != null) {
                    if (!url.equals("")) {
                        Picasso.with(context).load(url + "?imageView2/1/w/200/h/200/q/200").placeholder(R.mipmap.icon_touxiang).into(imageView);
                    }
                }
            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, int index, List<String> list) {
                // The gallery takes an array, so the URL list is copied into one of matching
                // length; every image of the post is passed, whichever one was tapped.
                String[] urls = new String[list.size()];
                list.toArray(urls);
                KJGalleryActivity.toGallery(context, urls);
            }
        };
        /**
         * Second grid adapter: it loads URLs unchanged through the 200-pixel transformation, and
         * its tap handler does nothing.
         */
        private NineGridImageViewAdapter<String> mAdapter1 = new NineGridImageViewAdapter<String>() {
            @Override
            protected void onDisplayImage(Context context, ImageView imageView, String url) {
                if (url != null) {
                    if (!url.equals("")) {
                        Picasso.with(context).load(url).placeholder(R.mipmap.icon_touxiang).transform(transformation).into(imageView);
                    }
                }

            }

            @Override
            protected ImageView generateImageView(Context context) {
                return super.generateImageView(context);
            }

            @Override
            protected void onItemImageClick(Context context, int index, List<String> list) {
            }
        };

        /**
         * Views are looked up once per holder, and bind only writes into them.
         */
        public PostViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            nick = (TextView) itemView.findViewById(R.id.nick);
            gv_photo = (NineGridImageView) itemView.findViewById(R.id.gv_photo);
            headimg = (CornerImageView) itemView.findViewById(R.id.headimg);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            tag3 = (TextView) itemView.findViewById(R.id.tag3);
            time = (TextView) itemView.findViewById(R.id.time);
            forward = (TextView) itemView.findViewById(R.id.forward);
            praise = (TextView) itemView.findViewById(R.id.praise);
            img1 = (CornerImageView) itemView.findViewById(R.id.img1);
            img2 = (CornerImageView) itemView.findViewById(R.id.img2);
            img3 = (CornerImageView) itemView.findViewById(R.id.img3);
            img4 = (CornerImageView) itemView.findViewById(R.id.img4);
            img5 = (CornerImageView) itemView.findViewById(R.id.img5);
            selector = (CheckBox) itemView.findViewById(R.id.selector);
            zanBtn = (ImageView) itemView.findViewById(R.id.zanBtn);
            surplus = (TextView) itemView.findViewById(R.id.surplus);
            top = (ImageView) itemView.findViewById(R.id.top);

            // Only mAdapter is attached, so grid images use its URL suffix and its gallery
            // behaviour.
            gv_photo.setAdapter(mAdapter);
        }

        /**
         * Runs on every binding; pIndex is the adapter position at bind time and is passed on to
         * the popup callbacks.
         */
        public void bind(final Post post, final int pIndex) {
            Log.d("post----------", post.toString());
            gv_photo.setImagesData(post.getImgUrlList());
            title.setText(post.getContent());
            nick.setText(post.getNick());
            // The head image is loaded only for a non-null, non-empty URL; otherwise the view
            // shows the placeholder, and no load begun for an earlier post lands in it.
            Picasso.with(mcontext).cancelRequest(headimg);
            headimg.setImageResource(R.mipmap.icon_touxiang);
            if (post.getHeadimg() != null) {
                if (!post.getHeadimg().equals("")) {
                    Picasso.with(mcontext).load(post.getHeadimg()).placeholder(R.mipmap.icon_touxiang).transform(transformation).into(headimg);
                }
            }
            // A tag is made visible only when its text is non-null and non-empty; otherwise it
            // stays hidden, also in a holder recycled from a post with tags.
            tag1.setVisibility(View.GONE);
            tag2.setVisibility(View.GONE);
            tag3.setVisibility(View.GONE);
            if (post.getTag1() != null) {
                if (!post.getTag1().equals("")) {
                    tag1.setText(post.getTag1());
                    tag1.setVisibility(View.VISIBLE);
                }
            }
            if (post.getTag2() != null) {
                if (!post.getTag2().equals("")) {
                    tag2.setText(post.getTag2());
                    tag2.setVisibility(View.VISIBLE);
                }
            }
            if (post.getTag3() != null) {
                if (!post.getTag3().equals("")) {
                    tag3.setText(post.getTag3());
                    tag3.setVisibility(View.VISIBLE);
                }
            }
            // Time, forward and praise counts are shown as the post's strings, with no formatting.
            time.setText(post.getTime());
            forward.setText(post.getForward());
            praise.setText(post.getPraise());
            Log.d("one内容", "" + post.getContent());
            Log.d("one赞头像", "" + post.getPraiseUrlList());
            // Praise avatars fill img1 to img5 in list order, one view per index, each through the
            // 80-pixel transformation. With three URLs, img1 to img3 show and img4 and img5 are
            // hidden; URLs past the fifth are not shown.
            if (post.getPraiseUrlList() != null && post.getPraiseUrlList().size() > 0) {
                Picasso.with(mcontext).load(post.getPraiseUrlList().get(0)).placeholder(R.mipmap.icon_touxiang).transform(transformation1).into(img1);
                img1.setVisibility(View.VISIBLE);
            } else {
                img1.setVisibility(View.GONE);
            }
            if (post.getPraiseUrlList() != null && post.getPraiseUrlList().size() > 1) {
                Picasso.with(mcontext).load(post.getPraiseUrlList().get(1)).placeholder(R.mipmap.icon_touxiang).transform(transformation1).into(img2);
                img2.setVisibility(View.VISIBLE);
            } else {
                img2.setVisibility(View.GONE);
            }
            if (post.getPraiseUrlList() != null && post.getPraiseUrlList().size() > 2) {
                Picasso.with(mcontext).load(post.getPraiseUrlList().get(2)).placeholder(R.mipmap.icon_touxiang).transform(transformation1).into(img3);
                img3.setVisibility(View.VISIBLE);
            } else {
                img3.setVisibility(View.GONE);
            }
            if (post.getPraiseUrlList() != null && post.getPraiseUrlList().size() > 3) {
                Picasso.with(mcontext).load(post.getPraiseUrlList().get(3)).placeholder(R.mipmap.icon_touxiang).transform(transformation1).into(img4);
                img4.setVisibility(View.VISIBLE);
            } else {
                img4.setVisibility(View.GONE);
            }
            if (post.getPraiseUrlList() != null && post.getPraiseUrlList().size() > 4) {
                Picasso.with(mcontext).load(post.getPraiseUrlList().get(4)).placeholder(R.mipmap.icon_touxiang).transform(transformation1).into(img5);
                img5.setVisibility(View.VISIBLE);
            } else {
                img5.setVisibility(View.GONE);
            }
            // The expand toggle appears only for content over 50 characters; content of exactly 50
            // hides it.
            if (post.getContent().length() > 50) {
                selector.setVisibility(View.VISIBLE);
            } else {
                selector.setVisibility(View.GONE);
            }
            // Any surplus value other than the string "0", null included, shows the price label;
            // only "0" shows the ended label.
            if (!"0".equals(post.getSurplus())) {
                surplus.setText("悬赏价格：" + post.getPrice());
            } else {
                surplus.setText("悬赏结束");
            }
            // Only the string "1" shows the top marker; null or any other value hides it.
            if ("1".equals(post.getTop())) {
                top.setVisibility(View.VISIBLE);
            } else {
                top.setVisibility(View.GONE);
            }
            // A fresh listener is set on every bind, before the reset below, so that reset runs
            // through it and applies the collapsed label and six-line limit. The checked state
            // allows up to 100 lines.
            selector.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        selector.setText("收起");
                        title.setMaxLines(100);
                        //扩展
                    } else {
                        selector.setText("全文");
                        title.setMaxLines(6);
                        //收起
                    }
                }
            });
            // Each post starts collapsed, also in a holder recycled from an expanded one.
            selector.setChecked(false);
            zanBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Click-trace hooks wrap the handler body, entering at the start and exiting
                    // at the end.
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    Log.d("提示", "------------");
                    // Praise state is read when the button is tapped, not at bind time;
                    // getIsPraise must not return null, because equals is called on it.
                    boolean praised = false;
                    TitlePopup titlePopup;
                    if (post.getIsPraise().equals("1")) {
                        // The boolean passed to TitlePopup follows the post's praise state.
                        titlePopup = new TitlePopup(mcontext, Utils.dip2px(mcontext, 165), Utils.dip2px(mcontext, 40), true);
                        praised = true;
                    } else {
                        titlePopup = new TitlePopup(mcontext, Utils.dip2px(mcontext, 165), Utils.dip2px(mcontext, 40), false);
                    }
                    titlePopup.addAction(new ActionItem(mcontext, "转发", R.mipmap.circle_praise));
                    titlePopup.addAction(new ActionItem(mcontext, "评论2", R.mipmap.circle_comment));
                    titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
                    titlePopup.show(v);
                    // Copied into a final local so the item listener can read it.
                    final boolean finalPraised = praised;
                    titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
                        @Override
                        public void onItemClick(ActionItem item, int position) {
                            // Positions follow the order of the addAction calls. 0 is the first
                            // action added and forwards the post with its tid. 1 is the second: it
                            // cancels the praise if the post was praised when the popup opened,
                            // and praises it otherwise.
                            switch (position) {
                                case 1:
                                    if (finalPraised) {
                                        quanI.cancel(post, pIndex);
                                    } else {
                                        quanI.zan(post,pIndex);
                                    }
                                    break;
                                case 0:
                                    quanI.zhuanfa(post.getTid(), post, pIndex);
                                    break;
                                default:
                            }
                        }
                    });
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

    }

    /**
     * Scales an image at least 200 pixels wide down to exactly 200 wide, keeping the aspect ratio;
     * narrower images pass through. For example, 400x300 gives a ratio of 0.75 and a 200x150
     * result.
     */
    Transformation transformation = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = 200;

            // Returning the source here also covers a zero width, so the ratio below is never
            // computed with a zero divisor.
            if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                return source;
            }

            //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            // A very flat image can round to zero height: 1000x2 gives 200 * 0.002 = 0.4,
            // truncated to 0, and the source is returned as it is.
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // When a new bitmap is made, Picasso's transformation contract expects the source
                // to be recycled; this check keeps the bitmap being returned from being recycled.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }
    };
    /**
     * Same scaling with an 80-pixel target, used for praise avatars: 160x320 gives a ratio of 2.0
     * and an 80x160 result, and anything under 80 pixels wide passes through.
     */
    Transformation transformation1 = new Transformation() {

        @Override
        public Bitmap transform(Bitmap source) {
            int targetWidth = 80;

            if (source.getWidth() == 0 || source.getWidth() < targetWidth) {
                return source;
            }

            //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            // Here 400x2 gives 80 * 0.005 = 0.4, truncated to 0, so the check below returns the
            // source.
            int targetHeight = (int) (targetWidth * aspectRatio);
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }

        @Override
        public String key() {
            return "transformation" + " desiredWidth";
        }
    };

}
