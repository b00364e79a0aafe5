package dalroRel;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pager whose height is the first child's height plus the natural height of the current fragment's
 * view.
 */
public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an adapter or a child view yet, the pager keeps the size measured above.
        if (getAdapter() == null || getChildCount() == 0) {
            return;
        }

        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // The width is only pinned when the height spec is AT_MOST.
        boolean wrapContent = mode == MeasureSpec.AT_MOST;

        // Measured width of the pager
        int measuredWidth = getMeasuredWidth();

        View firstChild = getChildAt(0);
        // Get the measure height of the first child
        int firstHeight = firstChild.getMeasuredHeight();
        // In AT_MOST mode the width is set exactly to the measured width,
        // otherwise the given width spec is used.
        int widthSpec = wrapContent ? MeasureSpec.makeMeasureSpec(
                measuredWidth, MeasureSpec.EXACTLY) : widthMeasureSpec;
        // Needs an adapter whose items are Fragments. Example: a 120 px
        // first child plus an 800 px fragment view gives an exact height of 920 px.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(firstHeight + measureFragment((((Fragment) getAdapter().instantiateItem(this, getCurrentItem())).getView())), MeasureSpec.EXACTLY));
    }


    public int measureFragment(View view) {
        if (view == null)
            return 0;

        // Spec 0 is UNSPECIFIED with size 0, so the view reports its unconstrained size. A null
        // view adds 0.
        view.measure(0, 0);
        return view.getMeasuredHeight();
    }
}
