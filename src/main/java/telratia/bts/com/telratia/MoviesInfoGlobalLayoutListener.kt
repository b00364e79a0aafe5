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

class MoviesInfoGlobalLayoutListener(private val outer:MoviesInfo):ViewTreeObserver.OnGlobalLayoutListener{
    override fun onGlobalLayout() {
        val imageLP = outer.findViewById<ImageView>(R.id.videoThumbNail).height
        val cartLP = outer.findViewById<CardView>(R.id.addCartParent).height
        val parentDescLP = outer.findViewById<LinearLayout>(R.id.parentDescription).height
        val addCartRestHeight = imageLP - cartLP
        // Equals the cart card height: with thumbnail 600 and cart 200, rest is 400 and this is
        // 200.
        val addCartMarginTop = imageLP - addCartRestHeight
        val watchDescMargin = parentDescLP
        val widthOverlayView = outer.findViewById<LinearLayout>(R.id.layoutExtraSpace).width
        // Overlay height covers the cart card plus the description block.
        val heightOverlayView = addCartMarginTop + watchDescMargin
        val marginStartEnd = 0
        val marginBottom = outer.resources.getDimensionPixelSize(R.dimen.margin_4)
        // With the numbers above, the top margin is 400 - 10 = 390 pixels.
        val marginTop = addCartRestHeight - 10

        //Initially set overlay view to top but depending on cart card view height

        val param = outer.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams as RelativeLayout.LayoutParams
        param.setMargins(10, 300, 10, 10)
        outer.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams = param
        outer.findViewById<LinearLayout>(R.id.viewOverlayParent).visibility = View.VISIBLE

        (outer.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams as RelativeLayout.LayoutParams).setMargins(13, marginTop, marginStartEnd, marginBottom)
        outer.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams.height = heightOverlayView
        outer.findViewById<LinearLayout>(R.id.viewOverlayParent).layoutParams.width = widthOverlayView
        outer.findViewById<LinearLayout>(R.id.viewOverlayParent).requestLayout()

        /*
        * On Opening MiniVideo Add Video Thumb pic to CardView item
        *
        *  */

        val handler = Handler()
        // Runs one second later; any failure, such as a null mDataSub or context, is silently
        // ignored.
        handler.postDelayed({
            try {
                Log.e("Thumbnail","Thumbnail"+outer.mDataSub!!["thumbnail"])

                Glide.with(outer.context!!)
                    .load(outer.mDataSub!!["thumbnail"])
                    .apply(outer.optionsUserImage)
                    .into(outer.findViewById<ImageView>(R.id.cardThumbnail))

            } catch (e: Exception) {

            }
        }, 1000)
        // Removing the listener here makes this setup run on one layout pass only; the removal
        // call was renamed at API 16.
        if (Build.VERSION.SDK_INT >= 16) {
            outer.findViewById<LinearLayout>(R.id.viewOverlayParent).viewTreeObserver.removeOnGlobalLayoutListener(this)
        } else {
            @Suppress("DEPRECATION")
            outer.findViewById<LinearLayout>(R.id.viewOverlayParent).viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
