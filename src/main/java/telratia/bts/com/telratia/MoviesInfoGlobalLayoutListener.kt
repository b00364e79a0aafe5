/*
 * Sizes and shows an overlay once the activity's views have been measured. It reads the heights of
 * the video thumbnail, the add-to-cart card and the description block, derives the overlay's top
 * margin and height from them, and copies the extra-space layout's width. It then posts a delayed
 * Glide load of the activity's thumbnail URL into the card image and unregisters itself, so the
 * work runs on one layout pass only.
 */
package telratia.bts.com.telratia

import android.os.Build
import android.os.Handler
import android.support.v7.widget.CardView
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide

class MoviesInfoGlobalLayoutListener(private val activity:MoviesInfo):ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        val imageHeight = activity.findViewById<ImageView>(R.id.videoThumbNail).height
        val cartHeight = activity.findViewById<CardView>(R.id.addCartParent).height
        val parentDescHeight = activity.findViewById<LinearLayout>(R.id.parentDescription).height
        // With a 600 px image and a 200 px card this is 400, and the next line gives back 200, the
        // card height itself.
        val addCartRestHeight = imageHeight - cartHeight
        val addCartMarginTop = imageHeight - addCartRestHeight
        val widthOverlayView = activity.findViewById<LinearLayout>(R.id.layoutExtraSpace).width
        val heightOverlayView = addCartMarginTop + parentDescHeight
        val marginStartEnd = 0
        val marginBottom = activity.resources.getDimensionPixelSize(R.dimen.margin_4)
        // With the numbers above this gives a top margin of 390 px.
        val marginTop = addCartRestHeight - 10

        //Initially set overlay view to top but depending on cart card view height

        val param = activity.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams as RelativeLayout.LayoutParams
        // These fixed margins are replaced by the computed ones below before requestLayout runs.
        param.setMargins(10, 300, 10, 10)
        activity.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams = param
        activity.findViewById<LinearLayout>(R.id.viewOverlayParent).visibility = View.VISIBLE

        (activity.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams as RelativeLayout.LayoutParams).setMargins(13, marginTop, marginStartEnd, marginBottom)
        // Height and width are changed in place on the params, so requestLayout below is what
        // applies them.
        activity.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams.height = heightOverlayView
        activity.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams.width = widthOverlayView
        activity.findViewById<LinearLayout>(R.id.viewOverlayParent).requestLayout()

        /*
        * On Opening MiniVideo Add Video Thumb pic to CardView item
        *
        *  */

        val handler = Handler()
        // Runs one second later; any failure, such as an unset context, is silently
        // ignored.
        handler.postDelayed({
            try {
                Log.e("Thumbnail","Thumbnail"+activity.mDataSub["thumbnail"])

                Glide.with(activity.context)
                    .load(activity.mDataSub["thumbnail"])
                    .apply(activity.optionsUserImage)
                    .into(activity.findViewById<ImageView>(R.id.cardThumbnail))

            } catch (e: Exception) {

            }
        }, 1000)
        // Unregistering matters because requestLayout above triggers another layout pass, which
        // would rerun this method and post another image load; the older method name covers APIs
        // below 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.findViewById<LinearLayout>(R.id.viewOverlayParent).viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            activity.findViewById<LinearLayout>(R.id.viewOverlayParent).viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
