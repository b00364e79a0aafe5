/*
 * Shows a comment screen made of a list and a send button, using the comment_fragment layout.
 * onCreateView inflates the layout and takes the Controller from the application context.
 * onViewCreated then sets up the button and a vertical RecyclerView whose adapter reads the shared
 * data list. A tap on the send button only shows a toast through the Controller.
 */
package fragmentAll

import telratia.bts.com.telratia.R

import adapterAll.CentraliseRecyclerViewAdapter

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import callBacks.RecyclerViewCallBack

import valreVik.Controller

class CommentFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView by casting the application context. The cast throws if the application
     * is not a Controller, and onClick uses this value with !!.
     */
    private var controller: Controller? = null;
    private var rootView: View? = null;

    /**
     * The adapter gets this list by reference, and the list starts empty.
     */
    private val data: ArrayList<HashMap<String, Any?>> = ArrayList();

    private val recyclerViewCallBack = object : RecyclerViewCallBack {
        override fun dataGet(data: Array<Any?>) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.comment_fragment, container, false);
        controller = context!!.applicationContext as Controller;
        return rootView;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs after onCreateView has returned rootView, so the view!! lookups in initialise
        // find a non-null view.
        initialise();
    }

    private fun initialise() {
        view!!.findViewById<TextView>(R.id.sendBtn).setOnClickListener(this);
        var linearLayoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);

        var centraliseRecyclerViewAdapter = CentraliseRecyclerViewAdapter(
                context!!,
                data,
                R.layout.adapter_comments,
                getString(R.string.comment_list),
                recyclerViewCallBack
        );

        view!!.findViewById<RecyclerView>(R.id.commentList).layoutManager = linearLayoutManager;
        view!!.findViewById<RecyclerView>(R.id.commentList).adapter = centraliseRecyclerViewAdapter;
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.sendBtn -> {
                controller!!.toastShow(context, getString(R.string.soon_complete));
            }
        }
    }
}
