/*
 * Binds rows of string-keyed maps into one of fifteen row kinds from a single RecyclerView
 * adapter. The kind is picked by a type string fixed at construction. onCreateViewHolder builds a
 * DataViewHolder that looks up only the views that kind needs, and onBindViewHolder turns the type
 * into an index for callView, which fills the row and attaches its tap handlers. Like, cart,
 * wish-list and save-for-later taps go through callLikeCartClick to controller.DataMaker, and the
 * replies come back through the shared childApiCallback. The row list, dataSub, mDataGetter and
 * holder are adapter-wide fields that bind, tap and reply code all read and overwrite.
 */
package adapterAll;

import telratia.bts.com.telratia.FullImageView;
import telratia.bts.com.telratia.FullImageViewRecyclerView;
import telratia.bts.com.telratia.FullScreenVideo;
import telratia.bts.com.telratia.MovieTypeList;
import telratia.bts.com.telratia.MoviesInfo;
import telratia.bts.com.telratia.R;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import callBacks.ChildApiCallback;
import callBacks.DialogCallBack;
import callBacks.OnLoadMoreListener;
import callBacks.RecyclerViewCallBack;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

import valreVik.Controller;

import dalroRel.BaseActivity;
import dalroRel.CatchList;
import dalroRel.CentraliseDataManage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One instance serves a single row kind. type and layout are assigned only in the constructor, so
 * every holder it creates and every bind it runs goes through the same branch of DataViewHolder
 * and callView. To show another kind, a host creates another adapter rather than changing this
 * one.
 */
public class CentraliseRecyclerViewAdapter extends RecyclerView.Adapter {
    /**
     * Used for string lookups, Glide requests, starting activities and controller calls. The auth
     * checks in the tap handlers cast it to BaseActivity, so it must be a BaseActivity by the time
     * any of those handlers run, or the cast throws ClassCastException.
     */
    private Context context;
    /**
     * Rows as key-to-string maps. The adapter keeps the caller's list object itself. The like and
     * add-to-cart handlers change its maps in place, and successful removal replies shrink it, so
     * the caller's list shows those changes. When it is null, getItemCount reports 0.
     */
    private ArrayList<HashMap<String, String>> data;
    /**
     * The holder most recently passed to callView. Every bind overwrites it, so inside a tap
     * handler it refers to whichever row was bound last, not necessarily to the row that was
     * tapped.
     */
    private DataViewHolder holder = null;
    /**
     * dataSub is the row map of the latest bind or tap, and each tap handler rereads it from data
     * because binds of other rows overwrite it in between. mDataGetter is the request map built by
     * the latest callLikeCartClick call, and undoAddToCart later reads its movieID.
     */
    private HashMap<String, String> dataSub, mDataGetter;
    /**
     * Layout resource id inflated for every row, whatever the position; it must contain the view
     * ids that DataViewHolder looks up for this adapter's type.
     */
    private int layout;
    /**
     * Row-kind key compared against string resources in DataViewHolder and onBindViewHolder. If it
     * equals none of them, no views are looked up and no row is filled.
     */
    private String type, errorMessage, completeAddress, responseGet;
    /**
     * Host callback. It receives the shortened list after a successful removal, the buy-now key
     * with the list and movie id, and the mark or delete key with position and row map for
     * notification rows.
     */
    private RecyclerViewCallBack recyclerViewCallBack;
    /**
     * Passed to every dialogCustomShow call in the reply handler; assigned in onCreateViewHolder
     * with a body that does nothing.
     */
    private DialogCallBack dialogCallBack;
    /**
     * The application object cast to Controller. It is assigned in onCreateViewHolder before the
     * holder is built, because DataViewHolder's constructor already calls it.
     */
    private Controller controller;
    /**
     * Highest position that has played the bounce in showAnimation. Because it starts at 0, row 0
     * never bounces. Example: binds at positions 0, 1, 2, 1, 3 bounce at 1, 2 and 3 only, since
     * the second visit to 1 is not greater than 2.
     */
    private int previousPosition = 0;
    /**
     * Glide options, rebuilt from scratch in each case before use, so settings from one case never
     * carry into another.
     */
    private RequestOptions optionsUserImage;
    /**
     * Reply handler shared by all requests this adapter sends. It is replaced with a fresh
     * instance at each holder creation, and callLikeCartClick passes whichever instance is current
     * when the tap happens.
     */
    private ChildApiCallback childApiCallback;
    /**
     * Scratch Intent reused by every tap handler that starts an activity; each handler creates a
     * new one before filling its extras.
     */
    private Intent intent;
    private final int VIEW_ITEM = 0;
    private final int VIEW_PROG = 1;
    /**
     * Written false by setLoaded and true by setLoadedTrue.
     */
    private boolean loading;
    private int visibleThreshold = 4;
    private int lastVisibleItem, totalItemCount, targetPositionOnScroll = 0;
    private OnLoadMoreListener onLoadMoreListener;
    private RecyclerView recyclerView;
    private int prePosition = -1;

    /**
     * Reads arguments by position: [0] Context, [1] row list, [2] layout id as an Integer, [3]
     * type string and [4] RecyclerViewCallBack. Fewer than five arguments throw
     * ArrayIndexOutOfBoundsException. A wrong type throws ClassCastException, and a null at [2]
     * throws NullPointerException on unboxing. The list cast is unchecked, so a list of other
     * element types fails only later, when a row is read as a map.
     */
    public CentraliseRecyclerViewAdapter(Object... ObjectsGet) {
        context = (Context) ObjectsGet[0];
        data = (ArrayList<HashMap<String, String>>) ObjectsGet[1];
        layout = (int) ObjectsGet[2];
        type = (String) ObjectsGet[3];
        recyclerViewCallBack = (RecyclerViewCallBack) ObjectsGet[4];
    }

    /**
     * Keeps the given list object as the new backing list and rebinds every visible row. The
     * rebind also replaces the tap listeners, whose captured positions then index into the new
     * list.
     */
    public void updateData(ArrayList<HashMap<String, String>> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Must run before the DataViewHolder is constructed, because that constructor calls
        // controller's font helpers for the looked-up text views.
        controller = (Controller) context.getApplicationContext();
        // Inflates against the parent without attaching, so the row gets layout params from the
        // RecyclerView while the RecyclerView does the attaching itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        RecyclerView.ViewHolder vh = (new DataViewHolder(v));
        // Replies arrive with the request key in Obj[0] and a status string in Obj[1]. For
        // statusError and messageError, Obj[2] is the message text. For successful removals,
        // Obj[2] is a map. The branches below tell requests apart by comparing Obj[0] with the
        // same string keys callLikeCartClick passes to DataMaker.
        childApiCallback = new ChildApiCallback() {
            @Override
            public void Data_call_back(Object... Obj) {
                // A short Obj array, a wrong element type, a null response or a non-numeric
                // cartPosition throws inside this block. The catch at the end then ends handling
                // for that reply with nothing further done.
                try {
                    String callingUI = (String) Obj[0];
                    String response = (String) Obj[1];
                    // For likes, only the error keys listed here lead to a message. Any other
                    // response ends the reply with no action, because callLikeCartClick already
                    // raised the count and set the status before sending.
                    if (callingUI.equals(context.getString(R.string.like_movie_api))) {
                        // The three HTTP error keys all produce the same server_error text. The
                        // generic error key produces internet_error instead, so that key is kept
                        // separate from the others.
                        if (response.equals(context.getString(R.string.error_Http_not_found))) {
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_internal))) {
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_other))) {
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error))) {
                            controller.toastShow(context, context.getString(R.string.internet_error));
                        } else if (response.equals("statusError")) {
                            String messageError = (String) Obj[2];
                            controller.toastShow(context, messageError);
                        } else if (response.equals("messageError")) {
                            String messageError = (String) Obj[2];
                            controller.toastShow(context, messageError);
                        }
                    } else if (callingUI.equals(context.getString(R.string.add_to_cart_api))) {
                        if (response.equals(context.getString(R.string.error_Http_not_found))) {
                            controller.pdStop();
                            undoAddToCart();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_internal))) {
                            controller.pdStop();
                            undoAddToCart();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_other))) {
                            controller.pdStop();
                            undoAddToCart();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error))) {
                            controller.pdStop();
                            undoAddToCart();
                            controller.toastShow(context, context.getString(R.string.internet_error));
                        } else if (response.equals("statusError")) {
                            controller.pdStop();
                            undoAddToCart();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else if (response.equals("messageError")) {
                            controller.pdStop();
                            undoAddToCart();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else {
                            controller.pdStop();
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, context.getString(R.string.added_successfully));
                        }
                    } else if (callingUI.equals(context.getString(R.string.remove_from_cart_api))) {
                        if (response.equals(context.getString(R.string.error_Http_not_found))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_internal))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_other))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.internet_error));
                        } else if (response.equals("statusError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else if (response.equals("messageError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else {
                            controller.pdStop();
                            // Obj[2] must be a map whose cartPosition entry holds a decimal index.
                            // callLikeCartClick writes a key of that name into its request map for
                            // typeCall 2 to 4.
                            HashMap<String, String> cartRemoveData = (HashMap<String, String>) Obj[2];
                            // Integer.parseInt returns a primitive int, so ArrayList.remove(int)
                            // removes by index rather than searching for an equal object. Example:
                            // cartPosition "2" removes the third row. A null or non-decimal value
                            // throws NumberFormatException, which the catch swallows, and the row
                            // stays.
                            data.remove(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            // notifyItemRemoved lets the RecyclerView treat the row as removed,
                            // and the following notifyDataSetChanged rebinds every visible row.
                            // The rebind matters because later rows shift down: the row formerly
                            // at 3 is rebound with position 2, so its tap handlers index the right
                            // map.
                            notifyItemRemoved(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            notifyDataSetChanged();
                            // The host receives the same, now shorter list object, for example to
                            // update a count or an empty state.
                            recyclerViewCallBack.dataGet(data);
                        }
                    } else if (callingUI.equals(context.getString(R.string.remove_from_wish_list_api))) {
                        if (response.equals(context.getString(R.string.error_Http_not_found))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_internal))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_other))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.internet_error));
                        } else if (response.equals("statusError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else if (response.equals("messageError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else {
                            controller.pdStop();
                            HashMap<String, String> cartRemoveData = (HashMap<String, String>) Obj[2];
                            data.remove(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            notifyItemRemoved(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            notifyDataSetChanged();
                            recyclerViewCallBack.dataGet(data);
                        }
                    } else if (callingUI.equals(context.getString(R.string.save_for_later_api))) {
                        if (response.equals(context.getString(R.string.error_Http_not_found))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_internal))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error_Http_other))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.server_error));
                        } else if (response.equals(context.getString(R.string.error))) {
                            controller.pdStop();
                            controller.toastShow(context, context.getString(R.string.internet_error));
                        } else if (response.equals("statusError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else if (response.equals("messageError")) {
                            controller.pdStop();
                            String messageError = (String) Obj[2];
                            controller.dialogCustomShow(context, R.layout.custom_alert_layout, context.getString(R.string.like_unlike_dialog), dialogCallBack, messageError);
                        } else {
                            controller.pdStop();
                            HashMap<String, String> cartRemoveData = (HashMap<String, String>) Obj[2];
                            data.remove(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            notifyItemRemoved(Integer.parseInt(cartRemoveData.get("cartPosition")));
                            notifyDataSetChanged();
                            recyclerViewCallBack.dataGet(data);
                        }
                    }
                } catch (Exception e) {
                }
            }
        };
        // Replaced alongside childApiCallback at each holder creation. Its handler ignores every
        // argument, so dismissing the dialogs raised by replies leads to no further action here.
        dialogCallBack = new DialogCallBack() {
            @Override
            public void dialogDataCallback(Object... Obj) {
            }
        };
        return vh;
    }

    /**
     * Chooses the callView index from type by string comparison, mapping adapter_genre to 0
     * through adapter_wish_list to 14 in the order checked. A type matching none of them leaves
     * the row as inflated. Any exception from callView, such as a missing key or a non-numeric
     * rating, stops that row's binding part-way and goes to CatchList.Report, so later text and
     * listeners for the row are not set.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderGet, final int position) {
        try {
            // Every holder made by onCreateViewHolder is a DataViewHolder, so this check only
            // guards the cast inside callView.
            if (holderGet instanceof DataViewHolder) {
                if (type.equals(context.getString(R.string.adapter_genre))) {
                    // callView reads the dataSub field rather than taking the row as a parameter,
                    // so it must be set here first.
                    dataSub = data.get(position);
                    callView(0, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_action))) {
                    dataSub = data.get(position);
                    callView(1, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_new_release))) {
                    dataSub = data.get(position);
                    callView(2, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_featured))) {
                    dataSub = data.get(position);
                    callView(3, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_drama))) {
                    dataSub = data.get(position);
                    callView(4, holderGet, position);
                } else if (type.equals(context.getString(R.string.cast_list))) {
                    dataSub = data.get(position);
                    callView(5, holderGet, position);
                } else if (type.equals(context.getString(R.string.comment_list))) {
                    // The comment and bag cases, 6 and 8, read no row fields, so dataSub is left
                    // as it was for them.
                    callView(6, holderGet, position);
                } else if (type.equals(context.getString(R.string.review_list))) {
                    dataSub = data.get(position);
                    callView(7, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_my_bag))) {
                    callView(8, holderGet, position);
                } else if (type.equals(context.getString(R.string.notification_layout_adapter))) {
                    dataSub = data.get(position);
                    callView(9, holderGet, position);
                } else if (type.equals(context.getString(R.string.full_image_adapter_view))) {
                    dataSub = data.get(position);
                    callView(10, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_my_cart))) {
                    dataSub = data.get(position);
                    callView(11, holderGet, position);
                } else if (type.equals(context.getString(R.string.movie_by_genre_adapter_view))) {
                    dataSub = data.get(position);
                    callView(12, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_my_order))) {
                    dataSub = data.get(position);
                    callView(13, holderGet, position);
                } else if (type.equals(context.getString(R.string.adapter_wish_list))) {
                    dataSub = data.get(position);
                    callView(14, holderGet, position);
                }
            }
        } catch (Exception e) {
            CatchList.Report(e);
        }
    }

    @SuppressLint("SetTextI18n")
    private void callView(int i, RecyclerView.ViewHolder holderGet, final int position) throws Exception {
        holder = (DataViewHolder) holderGet;
        switch (i) {
            case 0:
                // Genre tile: circle-cropped genre_image with the genre name. A tap opens
                // MovieTypeList with the genre's id and name as extras.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                // RESOURCE stores the transformed image on disk, and skipMemoryCache(false) keeps
                // the memory cache in use. So revisiting a recycled row reuses the cropped circle
                // instead of decoding and cropping again.
                optionsUserImage.circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("genre_image")).apply(optionsUserImage).into(holder.parentImage);
                holder.textType.setText(dataSub.get("genre_name"));
                holder.parentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reread at tap time because the dataSub field may by now hold whichever
                        // row was bound last.
                        dataSub = data.get(position);
                        intent = new Intent(context, MovieTypeList.class);
                        intent.putExtra("genreID", dataSub.get("genre_id"));
                        intent.putExtra("genreName", dataSub.get("genre_name"));
                        context.startActivity(intent);
                        // Called right after startActivity with the same context, so the
                        // transition applies to the screen being opened.
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 1:
                // Movie row with image, name, length, description, like count, stars, like icon
                // and cart state. Cases 2, 3, 4 and 12 bind the same fields. This case differs
                // only in how the thumbnail is loaded.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate().centerCrop().downsample(DownsampleStrategy.AT_MOST);
                // Both listener methods return false, so Glide still delivers the result to the
                // target and handles failures itself. onResourceReady also sets the drawable
                // directly on the holder passed in.
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        ((DataViewHolder) holderGet).movieImg.setImageDrawable(resource);
                        return false;
                    }
                }).into(holder.movieImg).getSize(new SizeReadyCallback() {
                    public void onSizeReady(int width, final int height) {
                        ((DataViewHolder) holderGet).movieImg.getLayoutParams().height = height;
                    }
                });
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                // The count is compared as a string: "0" hides it. Any other value, for example
                // "12", is shown as is. Both branches set visibility so a recycled view never
                // keeps the previous row's state.
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                // A non-numeric or missing rating throws here and skips the like icon, cart state
                // and all listeners below.
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                cartStatus(holder, dataSub.get("ismovie_added_to_cart"), dataSub.get("ismovie_subscribed"));
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // checkUserAuth gates the tap. When it returns false nothing else happens
                        // here, and the context is cast to BaseActivity for it.
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            // A movie can be added only if it is neither in the cart nor
                            // subscribed. The flag is written as "true" before the request is
                            // sent. The redraw then shows the added icon, and further taps on this
                            // row skip this branch until a failed request clears the flag again.
                            if (!dataSub.get("ismovie_added_to_cart").equals("true") && !dataSub.get("ismovie_subscribed").equals("true")) {
                                dataSub.put("ismovie_added_to_cart", "true");
                                // Puts back the same map object read from data, already changed in
                                // place, so the list entry is unchanged in identity.
                                data.set(position, dataSub);
                                callLikeCartClick(holder, dataSub, position, 1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an unliked row sends a like; a tap on a liked row does nothing, as
                        // no unlike path exists here. callLikeCartClick checks the same status
                        // again before changing anything.
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                // The thumbnail opens FullImageView with the row's thumbnail URL, read from the
                // list at tap time.
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                // Before MoviesInfo starts, CentraliseDataManage.setReviewAPIHIt(true) is called
                // and the boolean preference under the exact key "Is Detail Api Hit" is set. Every
                // path in this adapter that opens MoviesInfo sets this same pair.
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 2:
                // Binds exactly like case 1 except for the thumbnail: a plain center-cropped load
                // with no listener and no height adjustment.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                cartStatus(holder, dataSub.get("ismovie_added_to_cart"), dataSub.get("ismovie_subscribed"));
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (!dataSub.get("ismovie_added_to_cart").equals("true") && !dataSub.get("ismovie_subscribed").equals("true")) {
                                dataSub.put("ismovie_added_to_cart", "true");
                                data.set(position, dataSub);
                                callLikeCartClick(holder, dataSub, position, 1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 3:
                // Same fields as case 1. The thumbnail uses DiskCacheStrategy.ALL, which caches
                // both the source and the transformed image, and omits dontAnimate. waitForLayout
                // makes the target wait for a layout pass before reading the view's size.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg).waitForLayout();

                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                cartStatus(holder, dataSub.get("ismovie_added_to_cart"), dataSub.get("ismovie_subscribed"));
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (!dataSub.get("ismovie_added_to_cart").equals("true") && !dataSub.get("ismovie_subscribed").equals("true")) {
                                dataSub.put("ismovie_added_to_cart", "true");
                                data.set(position, dataSub);
                                callLikeCartClick(holder, dataSub, position, 1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 4:
                // Binds exactly as case 2, with the same options, fields and listeners.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                cartStatus(holder, dataSub.get("ismovie_added_to_cart"), dataSub.get("ismovie_subscribed"));
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (!dataSub.get("ismovie_added_to_cart").equals("true") && !dataSub.get("ismovie_subscribed").equals("true")) {
                                dataSub.put("ismovie_added_to_cart", "true");
                                data.set(position, dataSub);
                                callLikeCartClick(holder, dataSub, position, 1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 5:
                // Cast tile with image and name. A tap passes the whole list and this position to
                // FullImageViewRecyclerView.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("cast_thumbnail")).apply(optionsUserImage).into(holder.castImage);
                holder.castName.setText(dataSub.get("cast_name"));
                holder.castImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(context, FullImageViewRecyclerView.class);
                        // The list goes through putExtra's Serializable overload; ArrayList and
                        // HashMap of strings are both serializable, so the receiver gets a copy of
                        // every row.
                        intent.putExtra("dataMain", data);
                        intent.putExtra("position", position);
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 6:
                // Comment row. No text from a row is set, a reply tap only shows the soon_complete
                // string, and the user image opens FullImageView.
                showAnimation(0, holder, position);
                holder.replyTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.toastShow(context, context.getString(R.string.soon_complete));
                    }
                });
                holder.userImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", "");
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 7:
                // Review row with circle-cropped user image, user name, review text and star
                // rating. Tapping the image opens it in FullImageView.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("user_image")).apply(optionsUserImage).into(holder.userImg);
                holder.nameTxt.setText(dataSub.get("username"));
                holder.reviewTxt.setText(dataSub.get("review"));
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                holder.userImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("user_image"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 8:
                // Bag row. Every tap target only shows the soon_complete string, and no row text
                // is set.
                showAnimation(0, holder, position);
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.toastShow(context, context.getString(R.string.soon_complete));
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.toastShow(context, context.getString(R.string.soon_complete));
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        controller.toastShow(context, context.getString(R.string.soon_complete));
                    }
                });
                break;
            case 9:
                // Notification row. Colours and tap behaviour depend on is_read, and unread rows
                // also answer long presses.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);

                Log.e("IseReadS","IseReadS"+dataSub.get("is_read"));
                // Only "true" counts as read. Any other value, "false" included, takes the unread
                // colours. Both branches set all four colours so a recycled view never keeps
                // another row's scheme.
                if (dataSub.get("is_read").equals("true")) {
                    holder.parentCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.movieName.setTextColor(ContextCompat.getColor(context, R.color.movie_name));
                    holder.movieType.setTextColor(ContextCompat.getColor(context, R.color.movie_description));
                    holder.movieTime.setTextColor(ContextCompat.getColor(context, R.color.movie_description));
                } else {
                    holder.parentCard.setCardBackgroundColor(ContextCompat.getColor(context, R.color.notification_read_color));
                    holder.movieName.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.movieType.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                    holder.movieTime.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
                }
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieType.setText(dataSub.get("noti_type"));
                holder.movieTime.setText(dataSub.get("date"));
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                // Unread rows are handed to the host under mark_api with position and row, and the
                // adapter changes no field itself. Read rows open the detail screen like the movie
                // rows do.
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        if (dataSub.get("is_read").equals("false")) {
                            recyclerViewCallBack.dataGet(context.getString(R.string.mark_api), position, dataSub);
                        } else {
                            CentraliseDataManage.setReviewAPIHIt(true);
                            controller.setBooleanSP("Is Detail Api Hit", true);
                            intent = new Intent(context, MoviesInfo.class);
                            intent.putExtra("movieID", dataSub.get("movie_id"));
                            context.startActivity(intent);
                            controller.animAllFadeIn(context);
                        }
                    }
                });
                // A long press acts only on unread rows and asks the host to delete through
                // delete_api. Returning true consumes the long press, so lifting the finger
                // delivers no tap as well.
                holder.parentClick.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        dataSub = data.get(position);
                        if (dataSub.get("is_read").equals("false")) {
                            recyclerViewCallBack.dataGet(context.getString(R.string.delete_api), position, dataSub);
                        }
                        return true;
                    }
                });
                break;
            case 10:
                // Full-image row with the cast image and name only. It attaches no listeners.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("cast_thumbnail")).apply(optionsUserImage).into(holder.imageShow);
                holder.castName.setText(dataSub.get("cast_name"));
                break;
            case 11:
                // Cart row. It has no cart icon, so cartStatus is not called. Its holder instead
                // has remove, save-for-later and buy-now buttons.
                showAnimation(0, holder, position);
                Log.e("DataCart", "Datacart" + data);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                // Sends removal with this row's position as cartPosition. A successful reply
                // removes the list entry at that index.
                holder.removeCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            callLikeCartClick(holder, dataSub, position, 2);
                        }
                    }
                });
                // Sends save-for-later, typeCall 4. As with removal, success drops the row from
                // this list.
                holder.saveForLaterParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            callLikeCartClick(holder, dataSub, position, 4);
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                // Buying is left to the host, which receives the list, the buy-now key and the
                // movie id. The adapter sends no request of its own.
                holder.buyNowParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        recyclerViewCallBack.dataGet(data, context.getString(R.string.buy_now_click_recyclerview_callback), dataSub.get("movie_id"));
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 12:
                // Genre movie list row. It binds like case 2, but its thumbnail options omit
                // dontAnimate.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                cartStatus(holder, dataSub.get("ismovie_added_to_cart"), dataSub.get("ismovie_subscribed"));
                holder.movieCartParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (!dataSub.get("ismovie_added_to_cart").equals("true") && !dataSub.get("ismovie_subscribed").equals("true")) {
                                dataSub.put("ismovie_added_to_cart", "true");
                                data.set(position, dataSub);
                                callLikeCartClick(holder, dataSub, position, 1);
                                notifyDataSetChanged();
                            }
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            Log.e("DataSub", "DataSub" + dataSub.toString());
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 13:
                // Order row using item_ keys: circle-cropped item image, item name, order date and
                // status. A tap opens FullScreenVideo with the item's id, video URL, promo URL,
                // image and name.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.circleCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).dontAnimate();
                Glide.with(context).load(dataSub.get("item_image")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("item_name"));
                holder.movieTime.setText(dataSub.get("order_date"));
                holder.statusOrderTxt.setText(dataSub.get("order_status"));
                holder.orderParentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullScreenVideo.class);
                        intent.putExtra("movieID", dataSub.get("item_id"));
                        intent.putExtra("uriPathTest", dataSub.get("item_video_url"));
                        intent.putExtra("promoURL", dataSub.get("item_promo_url"));
                        intent.putExtra("videoThumbnail", dataSub.get("item_image"));
                        intent.putExtra("videoTitle", dataSub.get("item_name"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
            case 14:
                // Wish-list row. It has no cart icon; instead a remove button sends typeCall 3,
                // and like, image and body taps work as in the movie rows.
                showAnimation(0, holder, position);
                optionsUserImage = new RequestOptions();
                optionsUserImage.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false);
                Glide.with(context).load(dataSub.get("thumbnail")).apply(optionsUserImage).into(holder.movieImg);
                holder.movieName.setText(dataSub.get("movie_name"));
                holder.movieTime.setText(dataSub.get("length"));
                holder.movieDescription.setText(dataSub.get("about"));
                if (dataSub.get("like_count").equals("0")) {
                    holder.likeCount.setVisibility(View.GONE);
                } else {
                    holder.likeCount.setVisibility(View.VISIBLE);
                    holder.likeCount.setText(dataSub.get("like_count"));
                }
                setRating(holder, Integer.parseInt(dataSub.get("rating")));
                setLikeStatus(holder, dataSub.get("like_status"));
                // Success removes the row at this position from the list and passes the list to
                // the host.
                holder.removeWishListParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            callLikeCartClick(holder, dataSub, position, 3);
                        }
                    }
                });
                holder.movieLikeParent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (controller.checkUserAuth(controller, context, (BaseActivity) context)) {
                            dataSub = data.get(position);
                            if (dataSub.get("like_status").equals("false")) {
                                callLikeCartClick((DataViewHolder) holderGet, dataSub, position, 0);
                            }
                        }
                    }
                });
                holder.movieImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        intent = new Intent(context, FullImageView.class);
                        intent.putExtra("imageUrl", dataSub.get("thumbnail"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                holder.parentClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dataSub = data.get(position);
                        CentraliseDataManage.setReviewAPIHIt(true);
                        controller.setBooleanSP("Is Detail Api Hit", true);
                        intent = new Intent(context, MoviesInfo.class);
                        intent.putExtra("movieID", dataSub.get("movie_id"));
                        context.startActivity(intent);
                        controller.animAllFadeIn(context);
                    }
                });
                break;
        }
    }

    /**
     * A failed add-to-cart request: the row of the movie sent is no longer marked as in the cart,
     * so the cart icon shows again and a tap sends the request again.
     */
    private void undoAddToCart() {
        // Every row whose movie_id equals the request's movieID is reset, so duplicates of the
        // same movie all get the cart icon back. This uses mDataGetter, which still holds the
        // add-to-cart request only if no other callLikeCartClick call ran between the request and
        // its reply.
        for (HashMap<String, String> row : data) {
            if (mDataGetter.get("movieID").equals(row.get("movie_id"))) {
                row.put("ismovie_added_to_cart", "false");
            }
        }
        // A full rebind, since the matching rows may sit at any positions.
        notifyDataSetChanged();
    }

    /**
     * A cart flag of "true" wins even for a subscribed movie and shows the added icon. With cart
     * "false" and subscribed not "true", the cart icon shows and the button is tappable. With cart
     * "false" and subscribed "true", the button is made INVISIBLE, which keeps its space in the
     * layout, unlike GONE.
     */
    private void cartStatus(DataViewHolder holder, String getCartStatus, String getSubscribeStatus) {
        if (getCartStatus.equals("true")) {
            holder.movieCartParent.setVisibility(View.VISIBLE);
            holder.cartImage.setImageResource(R.drawable.already_added_cart);
        } else if (!getSubscribeStatus.equals("true")) {
            holder.movieCartParent.setVisibility(View.VISIBLE);
            holder.cartImage.setImageResource(R.drawable.cart);
        } else {
            holder.movieCartParent.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * typeCall selects the request: 0 like, 1 add to cart, 2 remove from cart, 3 remove from wish
     * list, 4 save for later. Cases 1 to 4 call pdStart, and their reply branches call pdStop.
     * Each case builds a fresh mDataGetter with the stored "USER ID" string and the row's
     * movie_id, then hands the key, childApiCallback and map to DataMaker.
     */
    private void callLikeCartClick(DataViewHolder holder, HashMap<String, String> dataSub, int position, int typeCall) {
        switch (typeCall) {
            case 0:
                // Worked example: like_count "7" with like_status "false" becomes "8" and "true",
                // in both the view and the map. The count is parsed before the status check, so a
                // non-numeric count throws even when the row is already liked.
                int likeCount = Integer.parseInt(dataSub.get("like_count"));
                if (dataSub.get("like_status").equals("false")) {
                    likeCount = likeCount + 1;
                    holder.likeCount.setText(String.valueOf(likeCount));
                    dataSub.put("like_count", String.valueOf(likeCount));
                    dataSub.put("like_status", "true");
                    data.set(position, dataSub);
                    // The rebind refreshes the like icon and the count's visibility. For example,
                    // a count going from "0" to "1" becomes visible only through this rebind.
                    notifyItemChanged(position);
                    // A new map per request, so a map already handed to DataMaker for an earlier
                    // request is never altered afterwards.
                    mDataGetter = new HashMap<>();
                    mDataGetter.put("userID", controller.getStringSP("USER ID"));
                    mDataGetter.put("movieID", dataSub.get("movie_id"));
                    controller.DataMaker(context, context.getString(R.string.like_movie_api), childApiCallback, mDataGetter);
                }
                break;
            case 1:
                controller.pdStart(context, "");
                mDataGetter = new HashMap<>();
                mDataGetter.put("userID", controller.getStringSP("USER ID"));
                mDataGetter.put("movieID", dataSub.get("movie_id"));
                controller.DataMaker(context, context.getString(R.string.add_to_cart_api), childApiCallback, mDataGetter);
                break;
            case 2:
                controller.pdStart(context, "");
                mDataGetter = new HashMap<>();
                mDataGetter.put("userID", controller.getStringSP("USER ID"));
                mDataGetter.put("movieID", dataSub.get("movie_id"));
                // The adapter position as a decimal string. The removal reply parses it back to
                // pick the list index to drop.
                mDataGetter.put("cartPosition", String.valueOf(position));
                controller.DataMaker(context, context.getString(R.string.remove_from_cart_api), childApiCallback, mDataGetter);
                break;
            case 3:
                controller.pdStart(context, "");
                mDataGetter = new HashMap<>();
                mDataGetter.put("userID", controller.getStringSP("USER ID"));
                mDataGetter.put("movieID", dataSub.get("movie_id"));
                mDataGetter.put("cartPosition", String.valueOf(position));
                controller.DataMaker(context, context.getString(R.string.remove_from_wish_list_api), childApiCallback, mDataGetter);
                break;
            case 4:
                controller.pdStart(context, "");
                mDataGetter = new HashMap<>();
                mDataGetter.put("userID", controller.getStringSP("USER ID"));
                mDataGetter.put("movieID", dataSub.get("movie_id"));
                mDataGetter.put("cartPosition", String.valueOf(position));
                controller.DataMaker(context, context.getString(R.string.save_for_later_api), childApiCallback, mDataGetter);
                break;
        }
    }

    /**
     * Only "true" shows the liked image; any other non-null value shows the unliked one. A null
     * status throws NullPointerException into the caller.
     */
    private void setLikeStatus(DataViewHolder holder, String likeStatus) {
        if (likeStatus.equals("true")) {
            holder.likeImage.setBackgroundResource(R.drawable.like);
        } else {
            holder.likeImage.setBackgroundResource(R.drawable.dislike);
        }
    }

    /**
     * Fills the first ratingGet stars and empties the rest. Example: 3 fills stars 1 to 3 and
     * empties 4 and 5. Values outside 0 to 5 match no case, so the five images keep whatever a
     * recycled view last showed.
     */
    private void setRating(DataViewHolder holder, int ratingGet) {
        switch (ratingGet) {
            case 0:
                holder.ratingMovie1.setImageResource(R.drawable.emptystar);
                holder.ratingMovie2.setImageResource(R.drawable.emptystar);
                holder.ratingMovie3.setImageResource(R.drawable.emptystar);
                holder.ratingMovie4.setImageResource(R.drawable.emptystar);
                holder.ratingMovie5.setImageResource(R.drawable.emptystar);
                break;
            case 1:
                holder.ratingMovie1.setImageResource(R.drawable.starfilled);
                holder.ratingMovie2.setImageResource(R.drawable.emptystar);
                holder.ratingMovie3.setImageResource(R.drawable.emptystar);
                holder.ratingMovie4.setImageResource(R.drawable.emptystar);
                holder.ratingMovie5.setImageResource(R.drawable.emptystar);
                break;
            case 2:
                holder.ratingMovie1.setImageResource(R.drawable.starfilled);
                holder.ratingMovie2.setImageResource(R.drawable.starfilled);
                holder.ratingMovie3.setImageResource(R.drawable.emptystar);
                holder.ratingMovie4.setImageResource(R.drawable.emptystar);
                holder.ratingMovie5.setImageResource(R.drawable.emptystar);
                break;
            case 3:
                holder.ratingMovie1.setImageResource(R.drawable.starfilled);
                holder.ratingMovie2.setImageResource(R.drawable.starfilled);
                holder.ratingMovie3.setImageResource(R.drawable.starfilled);
                holder.ratingMovie4.setImageResource(R.drawable.emptystar);
                holder.ratingMovie5.setImageResource(R.drawable.emptystar);
                break;
            case 4:
                holder.ratingMovie1.setImageResource(R.drawable.starfilled);
                holder.ratingMovie2.setImageResource(R.drawable.starfilled);
                holder.ratingMovie3.setImageResource(R.drawable.starfilled);
                holder.ratingMovie4.setImageResource(R.drawable.starfilled);
                holder.ratingMovie5.setImageResource(R.drawable.emptystar);
                break;
            case 5:
                holder.ratingMovie1.setImageResource(R.drawable.starfilled);
                holder.ratingMovie2.setImageResource(R.drawable.starfilled);
                holder.ratingMovie3.setImageResource(R.drawable.starfilled);
                holder.ratingMovie4.setImageResource(R.drawable.starfilled);
                holder.ratingMovie5.setImageResource(R.drawable.starfilled);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Starts at 0, so a null list, which makes size() throw, is reported as zero rows instead
        // of failing.
        int i = 0;
        try {
            i = data.size();
        } catch (Exception ignored) {
        }
        return i;
    }

    /**
     * Inner class, so it reads the adapter's type, context and controller directly. Only the
     * fields for the adapter's type are looked up; all others stay null, which is why callView's
     * case must come from the same type string.
     */
    private class DataViewHolder extends RecyclerView.ViewHolder {
        private ImageView parentImage, movieImg, imageShow;
        private TextView textType, movieName, movieTime, movieType, movieDescription, likeCount, commentCount, castName, commentTxt, reviewTxt, nameTxt, replyTxt, statusOrderTxt;
        private TextView removeCartTxt, saveForLaterTxt, buyNowTxt, removeWishTxt;
        private LinearLayout movieCartParent, movieLikeParent, parentClick;
        private CardView removeCartParent, saveForLaterParent, buyNowParent, statusOrderParent, removeWishListParent;
        private CardView parentCard;
        private ImageView ratingMovie1, ratingMovie2, ratingMovie3, ratingMovie4, ratingMovie5;
        private ImageView likeImage, castImage, userImg, cartImage;
        private CardView orderParentClick;

        private DataViewHolder(View itemView) {
            super(itemView);
            // Each branch looks up just the ids its callView case uses. If the inflated layout
            // lacks one of them, findViewById returns null, and the font helper or the later bind
            // gets that null.
            if (type.equals(context.getString(R.string.adapter_genre))) {
                parentImage = itemView.findViewById(R.id.parent_image);
                textType = itemView.findViewById(R.id.text_type);
                // The Bold, Regular and Light helpers on controller each receive a text view and
                // the context, right after lookup, so the styling is done once per holder rather
                // than on every bind.
                controller.josefinsansBoldTextView(textType, context);
            } else if (type.equals(context.getString(R.string.adapter_action))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.adapter_new_release))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.adapter_featured))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.adapter_drama))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.cast_list))) {
                castImage = itemView.findViewById(R.id.cast_image);
                castName = itemView.findViewById(R.id.cast_name);
                controller.josefinsansBoldTextView(castName, context);
            } else if (type.equals(context.getString(R.string.comment_list))) {
                userImg = itemView.findViewById(R.id.user_img);
                nameTxt = itemView.findViewById(R.id.name_txt);
                commentTxt = itemView.findViewById(R.id.comment_txt);
                replyTxt = itemView.findViewById(R.id.reply_txt);
                controller.josefinsansBoldTextView(nameTxt, context);
                controller.josefinsansRegularTextView(commentTxt, context);
                controller.josefinsansLightTextView(replyTxt, context);
            } else if (type.equals(context.getString(R.string.review_list))) {
                userImg = itemView.findViewById(R.id.user_img);
                nameTxt = itemView.findViewById(R.id.name_txt);
                reviewTxt = itemView.findViewById(R.id.review_txt);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                controller.josefinsansBoldTextView(nameTxt, context);
                controller.josefinsansRegularTextView(reviewTxt, context);
            } else if (type.equals(context.getString(R.string.adapter_my_bag))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.notification_layout_adapter))) {
                // parentCard is looked up only for notification rows, because only case 9
                // recolours the card.
                parentCard = itemView.findViewById(R.id.parent_card);
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieType = itemView.findViewById(R.id.movie_type);
                movieTime = itemView.findViewById(R.id.movie_time);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansRegularTextView(movieType, context);
                controller.josefinsansRegularTextView(movieTime, context);
            } else if (type.equals(context.getString(R.string.full_image_adapter_view))) {

                // Full-image rows need only the image and the name view that case 10 fills.
                imageShow = itemView.findViewById(R.id.image_show);
                castName = itemView.findViewById(R.id.cast_name);

            } else if (type.equals(context.getString(R.string.adapter_my_cart))) {
                // Cart rows look up remove, save-for-later and buy-now buttons instead of the cart
                // icon views used by the movie rows.
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                removeCartParent = itemView.findViewById(R.id.removeCartParent);
                removeCartTxt = itemView.findViewById(R.id.removeCartTxt);
                saveForLaterParent = itemView.findViewById(R.id.saveForLaterParent);
                saveForLaterTxt = itemView.findViewById(R.id.saveForLaterTxt);
                buyNowParent = itemView.findViewById(R.id.buyNowParent);
                buyNowTxt = itemView.findViewById(R.id.buyNowTxt);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(buyNowTxt, context);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
                controller.josefinsansRegularTextView(removeCartTxt, context);
                controller.josefinsansRegularTextView(saveForLaterTxt, context);
            } else if (type.equals(context.getString(R.string.movie_by_genre_adapter_view))) {
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                movieDescription = itemView.findViewById(R.id.movie_description);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                movieCartParent = itemView.findViewById(R.id.movie_cart_parent);
                cartImage = itemView.findViewById(R.id.cart_image);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
            } else if (type.equals(context.getString(R.string.adapter_my_order))) {
                // Order rows use orderParentClick as the tap target and statusOrderTxt for the
                // status text set in case 13.
                orderParentClick = itemView.findViewById(R.id.order_parent_click);
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                statusOrderParent = itemView.findViewById(R.id.statusOrderParent);
                statusOrderTxt = itemView.findViewById(R.id.statusOrderTxt);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(statusOrderTxt, context);

                castName = itemView.findViewById(R.id.cast_name);
            } else if (type.equals(context.getString(R.string.adapter_wish_list))) {
                // Wish-list rows carry the remove button and its label in place of the cart icon.
                parentClick = itemView.findViewById(R.id.parent_click);
                movieImg = itemView.findViewById(R.id.movie_img);
                movieName = itemView.findViewById(R.id.movie_name);
                movieTime = itemView.findViewById(R.id.movie_time);
                movieDescription = itemView.findViewById(R.id.movie_description);
                movieLikeParent = itemView.findViewById(R.id.movie_like_parent);
                likeCount = itemView.findViewById(R.id.like_count);
                commentCount = itemView.findViewById(R.id.comment_count);
                removeWishListParent = itemView.findViewById(R.id.removeWishListParent);
                removeWishTxt = itemView.findViewById(R.id.removeWishListTxt);
                ratingMovie1 = itemView.findViewById(R.id.rating_movie1);
                ratingMovie2 = itemView.findViewById(R.id.rating_movie2);
                ratingMovie3 = itemView.findViewById(R.id.rating_movie3);
                ratingMovie4 = itemView.findViewById(R.id.rating_movie4);
                ratingMovie5 = itemView.findViewById(R.id.rating_movie5);
                likeImage = itemView.findViewById(R.id.like_image);
                controller.josefinsansBoldTextView(movieName, context);
                controller.josefinsansBoldTextView(movieTime, context);
                controller.josefinsansRegularTextView(movieDescription, context);
                controller.josefinsansRegularTextView(likeCount, context);
                controller.josefinsansRegularTextView(commentCount, context);
                controller.josefinsansRegularTextView(removeWishTxt, context);
            }
        }
    }

    /**
     * Type 0 bounces a row only when its position is beyond every position that has bounced so
     * far, so scrolling back up replays nothing. Type 1 plays recycle_right_in on every call.
     */
    private void showAnimation(int typeAnimation, DataViewHolder holder, int positionGet) {
        switch (typeAnimation) {
            case 0:
                if (positionGet > previousPosition) {
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.bounce);
                    holder.itemView.startAnimation(animation);
                    previousPosition = positionGet;
                }
                break;
            case 1:
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.recycle_right_in);
                holder.itemView.startAnimation(animation);
                break;
        }
    }

    /**
     * Clears any running bounce when the row leaves the window, so a recycled view does not carry
     * a half-played animation into its next bind.
     */
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.itemView.clearAnimation();
    }

    /**
     * Stores the listener passed in.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Sets loading to false; setLoadedTrue below sets it to true.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setLoadedTrue() {
        loading = true;
    }
}
