package adapterAll

import android.content.Context
import android.os.Parcelable
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * Abstract pager that shows one full-size ImageView per entry of imageArray. It declares
 * ViewPager.PageTransformer but leaves transformPage to subclasses.
 */
abstract class AdapterOnBoard(
    context: Context,
    imageArray: ArrayList<Any>?
) : PagerAdapter(),
    ViewPager.PageTransformer {

    private var mContext: Context
    private var imageArrayGet: ArrayList<Any>?

    init {
        mContext = context
        imageArrayGet = imageArray
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        (container as ViewPager).removeView(obj as View)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // instantiateItem returns the ImageView itself as the page key, so an identity check is
        // enough to match a view to its key.
        return view === obj as View
    }

    override fun saveState(): Parcelable? {
        // Returning null means the pager keeps no adapter state across recreation.
        return null
    }

    /**
     * Return the number of views available.
     */
    override fun getCount(): Int {
        // A null imageArray throws here. The page count is the list size at the moment it is
        // asked.
        return imageArrayGet!!.size
    }

    /**
     * Create the page for the given position.  The adapter is responsible
     * for adding the view to the container given here, although it only
     * must ensure this is done by the time it returns from
     * [.finishUpdate].
     *
     * @param collection The containing View in which the page will be shown.
     * @param position   The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    override fun instantiateItem(
        collection: ViewGroup,
        position: Int
    ): Any {
        val imageView = ImageView(mContext)
        imageView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Glide loads whatever type the entry holds into the ImageView, which is already sized to
        // fill the pager.
        Glide.with(mContext)
            .load(imageArrayGet!!.get(position))
            .into(imageView)
        (collection as ViewPager).addView(imageView, 0)
        return imageView
    }
}
