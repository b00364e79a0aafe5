/*
 * Shows one onboarding page. It inflates on_board_view1 and takes the Controller from the
 * application context, whose cast throws if the application is not a Controller. Then, in
 * onViewCreated, it passes the onBordDescriptions text view to
 * Controller.josefinsansLightTextView.
 */
package fragmentAll

import telratia.bts.com.telratia.R

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import valreVik.Controller

class OnBoardFragment1 : Fragment() {
    private var rootView:View?=null
    private var controller: Controller?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView=inflater.inflate(R.layout.on_board_view1,container,false)
        controller=context!!.applicationContext as Controller
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initialise()
    }

    private fun initialise(){
        // Runs from onViewCreated, after onCreateView has set controller and the view exists.
        controller!!.josefinsansLightTextView(view!!.findViewById<TextView>(R.id.onBordDescriptions),context)
    }
}
