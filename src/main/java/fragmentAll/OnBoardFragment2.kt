/*
 * Inflates one onboarding page, styles its description and next label through the application's
 * Controller, and tells the hosting OnBoardScreen to change pager when the next container is
 * tapped. onCreateView stores the view and Controller first; onViewCreated then runs initialise,
 * which needs both.
 */
package fragmentAll

import telratia.bts.com.telratia.OnBoardScreen
import telratia.bts.com.telratia.R

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import valreVik.Controller

import kotlinx.android.synthetic.main.on_board_view2.view.*

class OnBoardFragment2 : Fragment(), View.OnClickListener {

    private var rootView:View? = null
    private var controller:Controller? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.on_board_view2,container,false)
        // The cast throws ClassCastException unless the application object is a Controller.
        controller = context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise() {

        // Reads the views through the fragment's own view, which is available once onCreateView
        // has returned.
        controller!!.josefinsansLightTextView(view!!.onBordDescriptions,context)
        controller!!.josefinsansBoldTextView(view!!.nextTxt,context)

        view!!.nextParent.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when(p0!!.id) {
            // The cast requires the host activity to be an OnBoardScreen.
            R.id.nextParent -> {
                (activity as OnBoardScreen).changePager()
            }
        }
    }

}
