/*
 * Shows the last onboarding page: it styles the description and start label through the
 * application's Controller, and a tap on the start container opens DashBoard as a fresh task. The
 * Controller is fetched in onCreateView, initialise runs from onViewCreated, and onClick later
 * reuses the same Controller for the fade call before finishing the host activity.
 */
package fragmentAll

import telratia.bts.com.telratia.DashBoard
import telratia.bts.com.telratia.R

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import valreVik.Controller

import kotlinx.android.synthetic.main.on_board_view3.view.*

class OnBoardFragment3 : Fragment(), View.OnClickListener {

    private var rootView:View? = null
    private var controller:Controller? = null
    // Holds the DashBoard intent built on each tap of the start container.
    private var intent:Intent? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.on_board_view3,container,false)
        controller = context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise() {

        controller!!.josefinsansLightTextView(view!!.onBordDescriptions,context)
        controller!!.josefinsansBoldTextView(view!!.letsStartTxt,context)

        view!!.letsStartParent.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when(p0!!.id) {

            R.id.letsStartParent -> {
                intent = Intent(context,DashBoard::class.java)
                // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK;
                // it removes the task's existing activities, so Back from DashBoard does not
                // return to onboarding.
                intent!!.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                controller!!.animAllFadeIn(context)
                // Finishing closes the host activity hosting this page once DashBoard has been
                // started.
                activity!!.finish()
            }
        }
    }


}
