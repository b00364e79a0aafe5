package dalroRel

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

class CentraliseErrorLayout{
    /*
     *This class is used to call the No
     * connection error layout at one
     * place only.
     * Usage:
     * 1.Call the object of this class and call
     *   the errorLayout() of same class.
     * 2.Send the required parameters.
     */

    fun errorLayout(errorDataParent:RelativeLayout,topLayout:LinearLayout,errorImg:ImageView,errorMessageTxt:TextView,errorDrawable:Int,errorMessage:String,topLayoutVisibility:Int){
        // The parent is always shown; the top layout's visibility is the caller's choice.
        errorDataParent.visibility=View.VISIBLE
        // Set as background, so the drawable fills the view's bounds.
        errorImg.setBackgroundResource(errorDrawable)
        errorMessageTxt.text=errorMessage
        topLayout.visibility=topLayoutVisibility
    }
}
