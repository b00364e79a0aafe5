/*
 * Shows and edits the signed-in user's profile: on creation it requests the user's details, fills
 * the image, name and location fields from the reply, and lets the user edit only the location,
 * which is sent back with the stored email, phone number and user id. A new picture is picked from
 * the gallery or taken with the camera after a storage-then-camera permission chain, shrunk with
 * Luban and uploaded under the "IMAGE_AMAZON" request name. The location that upload returns is
 * then sent in a second request. Every request goes through controller.DataMaker and answers in
 * parentApiCallback, which branches on the request name in args[0], while mDataGetter is shared by
 * all requests and replaced with a fresh map right before each call. The location field offers
 * place suggestions fetched on a background HandlerThread after a 500 ms pause in typing.
 */
package telratia.bts.com.telratia

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.os.Process
import android.os.SystemClock
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable

import callBacks.DialogCallBack
import callBacks.ParentApiCallback
import callBacks.RunTimePermissionCallBack
import callBacks.ToolbarCallBack

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import valreVik.Controller

import dalroRel.BaseActivity
import dalroRel.CentraliseToolBar
import dalroRel.PlaceAPI

import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.edit_profile.*

import me.shaohui.advancedluban.Luban

/**
 * Uses the kotlinx synthetic views of edit_profile (nameEt, locationEt, profileImage,
 * progressView, coordinatorLayout and others) directly, so setContentView in onCreate must run
 * before any of them is touched. It is its own click listener, registered only on profileClick.
 */
class Profile : BaseActivity(), View.OnClickListener {

    /**
     * Set to this activity in onCreate; every controller call and Glide request takes it, so
     * nothing here may run before onCreate.
     */
    var context: Context? = null
    /**
     * The application object cast to Controller in onCreate; every DataMaker, dialog, snackbar and
     * stored-string call goes through it.
     */
    var controller: Controller? = null

    private var toolbarCallBack: ToolbarCallBack? = null
    private var dialogCallBack: DialogCallBack? = null
    private var runTimePermissionCallBack: RunTimePermissionCallBack? = null
    private var centraliseToolBar: CentraliseToolBar? = null

    /**
     * Request codes for startActivityForResult; onActivityResult tells the gallery reply (1) from
     * the camera reply (1888) by them, so they must stay different.
     */
    private val CAMERA_REQUEST: Int = 1888
    private val PICK_IMAGE_REQUEST = 1

    /**
     * Parameters of the next outgoing request. It is replaced by a new HashMap right before each
     * DataMaker call, and callAPI sends whatever it holds at that moment, so it must be filled
     * before callAPI runs.
     */
    var mDataGetter: MutableMap<String, String>? = HashMap()
    /**
     * User details from the get_user_detail_api reply (args[2]). The location update reads email,
     * phone_number and user_id from it with !!, so the details must be loaded before Update is
     * pressed; otherwise the throw is caught and no request is sent.
     */
    var mDataSetter: MutableMap<String, String>? = HashMap()

    /**
     * Location returned by the IMAGE_AMAZON upload, held until update_profile_image_api succeeds
     * and then stored as USER IMAGE.
     */
    var amazonPath = ""
    /**
     * Upload name built in compressImage from the stored USER ID, an underscore and the current
     * time in milliseconds, e.g. user 42 at time 1000 gives "42_1000".
     */
    private var fileNameAmazonPass = ""
    /**
     * Path of the PNG that a camera bitmap was written to in the cache directory.
     */
    private var photoPath = ""

    private var isSave: Boolean = false

    /**
     * Background thread and its handler for place lookups; both are created once, by the first
     * setData call, and the thread is quit in onDestroy.
     */
    internal var mHandlerThread: HandlerThread? = null
    internal var mThreadHandler: Handler? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays such
        // as the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)

        setContentView(R.layout.edit_profile)

        context = this
        // Throws ClassCastException unless the application's class is Controller; controller is
        // then used with !! everywhere.
        controller = this.applicationContext as Controller

        // callBacks ends by building the toolbar and starting the detail request, so the three
        // callback objects are assigned before the toolbar or any dialog receives a reference to
        // them.
        callBacks()
    }

    //Initialize CallBacks
    private fun callBacks() {
        // args[0] is the clicked toolbar item's string, compared with resource strings: start_view
        // goes back, end_view opens the edit dialog, and update validates and sends the location.
        toolbarCallBack = object : ToolbarCallBack {
            override fun toolBarClick(args: Array<Any>) {
                val clickCallback = args[0] as String

                when {
                    clickCallback == getString(R.string.start_view) -> {
                        onBackPressed()
                    }
                    clickCallback == getString(R.string.end_view) -> {
                        controller!!.dialogCustomShow(context, R.layout.profile_edit_dialog, getString(R.string.profile_edit_dialog), dialogCallBack)
                    }
                    clickCallback == getString(R.string.update) -> {
                        // Checks run in order and only the first failure is shown: empty name, a
                        // name outside editTextLength's 1 to 30 bounds, then empty location. The
                        // name field stays disabled in edit mode, yet it is still checked.
                        if (controller!!.isNetWorkStatusAvailable(context)) {
                            when {
                                controller!!.emptyCheckEditText(nameEt) -> {
                                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_user_name))
                                }
                                !controller!!.editTextLength(nameEt, 1, 30) -> {
                                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.length_user_name))
                                }
                                controller!!.emptyCheckEditText(locationEt) -> {
                                    controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.empty_location))
                                }
                                else -> {
                                    // The fields are locked and the toolbar set back to state 1
                                    // before the request, so the screen leaves edit mode whether
                                    // or not the request is sent.
                                    editTextClickHideShow(0)
                                    centraliseToolBar!!.changeVisibility(1)

                                    try {
                                        //Progress Show and call api
                                        if (controller!!.isNetWorkStatusAvailable(context)) {
                                            // Only the location comes from the screen; email,
                                            // phone_number and user_id are copied from the loaded
                                            // details, and the name is not sent.
                                            mDataGetter = HashMap()
                                            mDataGetter?.put("email", mDataSetter?.get("email")!!)
                                            mDataGetter?.put("location", locationEt.text.toString())
                                            mDataGetter?.put("phone_number", mDataSetter?.get("phone_number")!!)
                                            mDataGetter?.put("user_id", mDataSetter?.get("user_id")!!)

                                            controller!!.pdStart(context, "")
                                            // The reply arrives in parentApiCallback under
                                            // update_profile_api, whose branches call pdStop to
                                            // pair with this pdStart.
                                            controller!!.DataMaker(context, getString(R.string.update_profile_api), parentApiCallback, mDataGetter)
                                        } else
                                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                                    } catch (e: Exception) {
                                    }
                                }
                            }
                        } else
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
                    }
                }
            }
        }
        // Permission steps run in a chain keyed by the strings passed to checkPermissions: a
        // result equal to allow_access_storage starts the camera check (code 30), and a result
        // equal to allow_access_camera opens the picture source dialog. Any other result ends the
        // chain.
        runTimePermissionCallBack = object : RunTimePermissionCallBack {
            override fun GetPermissionResult(args: Array<Any>) {
                val result = args[0] as String
                if (result == getString(R.string.allow_access_storage)) {
                    checkPermissions(context, runTimePermissionCallBack, Manifest.permission.CAMERA, getString(R.string.allow_access_camera), 30)
                } else if (result == getString(R.string.allow_access_camera)) {
                    controller!!.dialogCustomShow(context, R.layout.activity_profile_dialog, getString(R.string.profile_dialog), dialogCallBack)
                }
            }
        }
        // Handles both dialogs: choice_second and choice_one come from the picture source dialog
        // and open the gallery and the camera, while edit_profile_dialog and negative_txt come
        // from the edit dialog opened by the toolbar and switch between edit mode (fields 1,
        // toolbar 2) and read-only mode (fields 0, toolbar 1).
        dialogCallBack = object : DialogCallBack {
            override fun dialogDataCallback(args: Array<Any>) {
                val dialogClickType = args[0] as String
                if (dialogClickType == getString(R.string.choice_second))
                    ImageBrowse()
                else if (dialogClickType == getString(R.string.choice_one))
                    captureImage()
                else if (dialogClickType == getString(R.string.edit_profile_dialog)) {
                    editTextClickHideShow(1)
                    centraliseToolBar!!.changeVisibility(2)
                } else if (dialogClickType == getString(R.string.negative_txt)) {
                    editTextClickHideShow(0)
                    centraliseToolBar!!.changeVisibility(1)
                }
            }
        }

        // These two run last so the toolbar gets the non-null toolbarCallBack and the detail reply
        // finds parentApiCallback ready.
        setCustomActionBar()
        initialise()
    }

    //edit title toolbar
    private fun setCustomActionBar() {
        // The title and click callback are handed over here; clicks come back through
        // toolbarCallBack, and changeVisibility later switches the toolbar between state 1
        // (read-only) and state 2 (editing).
        centraliseToolBar = CentraliseToolBar()
        centraliseToolBar!!.toolBarCustom(getString(R.string.edit_profile_toolbar), context, toolbarCallBack)
    }

    //initilise func
    private fun initialise() {
        controller!!.josefinsansBoldEditText(nameEt, context)
        controller!!.josefinsansBoldTextView(locationTxt, context)
        controller!!.josefinsansRegularEditText(locationEt, context)

        // Fields start disabled; only the edit dialog's confirm choice unlocks the location field.
        editTextClickHideShow(0)

        profileClick.setOnClickListener(this)

        // Loads the user's details with the stored USER ID under the key "userID"; the reply fills
        // the screen through setData. Without a connection only a snackbar is shown and the fields
        // stay empty.
        if (controller!!.isNetWorkStatusAvailable(context)) {
            controller!!.pdStart(context, "")

            mDataGetter = HashMap()
            mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))

            controller!!.DataMaker(context, getString(R.string.get_user_detail_api), parentApiCallback, mDataGetter)
        } else
            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.enable_internet))
    }

    /**
     * A tap on the picture hides the keyboard and starts the permission chain with the storage
     * check (code 29); the chain ends in the picture source dialog.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.profileClick -> {
                hideKeyBoard()
                checkPermissions(context, runTimePermissionCallBack, Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.allow_access_storage), 29)
            }
        }
    }

    //edittext enable or disable func
    fun editTextClickHideShow(getType: Int) {
        // Type 0 locks both fields and hides the keyboard; type 1 unlocks only the location,
        // focuses it, sends a synthetic touch down and up at (0, 0), moves the cursor to the end
        // and shows the keyboard. The name field is disabled in both cases; any other type does
        // nothing.
        when (getType) {
            0 -> {
                nameEt.isEnabled = false
                locationEt.isEnabled = false
                hideKeyBoard()
            }
            1 -> {
                nameEt.isEnabled = false
                locationEt.isEnabled = true
                locationEt.requestFocus()
                // The down and up events use the same uptime as both down time and event time, so
                // the view sees an instant tap.
                locationEt.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0f, 0f, 0))
                locationEt.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0f, 0f, 0))
                locationEt.setSelection(locationEt.text.length)

                showKeyBoard()
            }
        }
    }

    /**
     * Hides the soft keyboard tied to locationEt's window token; any exception is swallowed.
     */
    fun hideKeyBoard() {
        try {
            val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(locationEt.windowToken, 0)
        } catch (e: Exception) {
        }
    }

    /**
     * SHOW_FORCED keeps the keyboard up until it is hidden explicitly; since this call toggles,
     * calling it while the keyboard is shown can close it.
     */
    fun showKeyBoard() {
        try {
            (context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
        } catch (e: Exception) {
        }
    }

    //image chooser and capture camera function
    private fun ImageBrowse() {
        // Assigning intent replaces the activity's own intent through setIntent, so getIntent on
        // the next line returns this pick request, and the launch intent is no longer returned by
        // getIntent afterwards.
        intent = Intent(Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(getIntent(), PICK_IMAGE_REQUEST)
    }

    private fun captureImage() {
        // Same setIntent pattern as ImageBrowse; the reply is told apart from a gallery pick by
        // CAMERA_REQUEST.
        intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        startActivityForResult(getIntent(), CAMERA_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Nothing happens for a cancelled result or a null data intent, so progressView stays as
        // it was and no upload starts.
        if (data != null) {
            when {
                resultCode == Activity.RESULT_OK -> {
                    when (requestCode) {
                        PICK_IMAGE_REQUEST -> {
                            val selectedImageUri = data.data
                            // The URI is turned into a file path because both Glide and
                            // compressImage here take a path string.
                            val finalFile = controller!!.getRealPathFromURI(context, selectedImageUri)
                            // progressView is shown here and hidden only by compressImage's error
                            // handler or by the upload and image-update replies in
                            // parentApiCallback.
                            progressView.visibility = View.VISIBLE

                            val optionsUserImage = RequestOptions()
                            optionsUserImage
                                    .circleCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .skipMemoryCache(false)
                                    .error(R.drawable.default_profile_image)

                            Glide.with(context!!)
                                    .load(finalFile)
                                    .apply(optionsUserImage)
                                    .into(profileImage)
                            // Starts compression and, on success, the upload; the preview above
                            // shows the picked file at once.
                            compressImage(finalFile)
                        }
                        CAMERA_REQUEST -> {
                            // ACTION_IMAGE_CAPTURE was started without an output URI, so the
                            // camera returns the photo as a bitmap in the "data" extra. It is
                            // written to a file of this app, from which it is compressed.
                            val photo = data.extras?.get("data") as Bitmap?
                            if (photo != null) {
                                // The millisecond timestamp gives each capture its own cache file;
                                // PNG is lossless, so the quality 100 has no effect.
                                val photoFile = File(cacheDir, "camera_" + System.currentTimeMillis() + ".png")
                                FileOutputStream(photoFile).use { photo.compress(Bitmap.CompressFormat.PNG, 100, it) }
                                photoPath = photoFile.path

                                progressView.visibility = View.VISIBLE

                                Log.e("photoPath", "photoPath$photoPath")
                                // Unlike the gallery branch, compression starts before the preview
                                // is requested; both read the same saved file.
                                compressImage(photoPath)

                                val optionsUserImage = RequestOptions()
                                optionsUserImage
                                        .circleCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .skipMemoryCache(false)
                                        .error(R.drawable.default_profile_image)

                                Glide.with(context!!)
                                        .load(photoPath)
                                        .apply(optionsUserImage)
                                        .into(profileImage)
                            }
                        }
                    }
                }

            }
        }
    }

    //compress image for amazon upload
    private fun compressImage(path: String) {
        // Luban works asynchronously through an Observable; putGear, setMaxSize, setMaxHeight and
        // setMaxWidth pass its limits, with height and width capped at 1920 and 1080.
        var source = File(path)
        Luban.compress(this, source)
                .putGear(4)
                .setMaxSize(500)
                .setMaxHeight(1920)
                .setMaxWidth(1080)
                .asObservable()
                .subscribe({
                    // The emitted value is turned into a path, so the upload uses the compressed
                    // file, not the source, named from USER ID and the time.
                    source = File(it.toString())
                    fileNameAmazonPass = controller!!.getStringSP("USER ID") + "_" + System.currentTimeMillis()

                    mDataGetter = HashMap()
                    mDataGetter?.put("fileName", fileNameAmazonPass)
                    mDataGetter?.put("filePath", source.path)

                    callAPI(0)
                }, {
                    // A compression failure only hides progressView; no upload or message follows.
                    progressView.visibility = View.GONE
                })
    }

    //call API func
    internal fun callAPI(typeCall: Int) {
        // 0 uploads the compressed file under the request name IMAGE_AMAZON, and 1 sends the
        // returned image location to update_profile_image_api; each reads the mDataGetter filled
        // just before. Other values send nothing.
        when (typeCall) {
            //upload Image
            0 -> controller!!.DataMaker(context, "IMAGE_AMAZON", parentApiCallback, mDataGetter)
            //update data for profile
            1 -> controller!!.DataMaker(context, getString(R.string.update_profile_image_api), parentApiCallback, mDataGetter)
        }
    }

    /**
     * Fills the screen from a get_user_detail_api reply, copies the name and image into stored
     * strings, and wires place suggestions to locationEt. The text watcher is added after setText,
     * so filling the field does not start a lookup.
     */
    @SuppressLint("CheckResult")
    internal fun setData(mDataSetter: Map<String, String>?) {
        val optionsUserImage = RequestOptions()
        optionsUserImage
                .circleCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .error(R.drawable.default_profile_image)

        // A missing user_image key passes null to Glide, which then shows the error drawable
        // because no fallback is set.
        Glide.with(context!!)
                .load(mDataSetter!!["user_image"])
                .apply(optionsUserImage)
                .into(profileImage)
        nameEt.setText(mDataSetter["user_name"])

        locationEt.setText(mDataSetter["location"])

        // The stored USER NAME and USER IMAGE follow each fresh load; USER IMAGE is overwritten
        // again after a new picture is accepted.
        controller!!.setStringSP("USER NAME", mDataSetter["user_name"])
        controller!!.setStringSP("USER IMAGE", mDataSetter["user_image"])

        val mAdapter = PlacesAutoCompleteAdapter(context!!, R.layout.autocomplete_list_item)
        // The thread and handler are created only on the first call, so later calls reuse one
        // lookup thread.
        if (mThreadHandler == null) {
            mHandlerThread = HandlerThread(getString(R.string.app_name), Process.THREAD_PRIORITY_BACKGROUND)
            mHandlerThread!!.start()

            mThreadHandler = object : Handler(mHandlerThread!!.looper) {
                override fun handleMessage(msg: Message) {
                    // Message 1 means a lookup finished, with its list as the message's object. The
                    // list is handed to the adapter on the UI thread, which alone reads it. A
                    // non-empty list refreshes the rows, and an empty one invalidates the dropdown.
                    if (msg.what == 1) {
                        @Suppress("UNCHECKED_CAST")
                        val resultList = msg.obj as ArrayList<String>
                        if (resultList.size > 0) {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    mAdapter.resultList = resultList
                                    mAdapter.notifyDataSetChanged()
                                }
                            })
                        } else {
                            runOnUiThread(object : Runnable {
                                override fun run() {
                                    mAdapter.resultList = resultList
                                    mAdapter.notifyDataSetInvalidated()
                                }
                            })
                        }
                    }
                }
            }
        }

        // AutoCompleteTextView also runs the adapter's own Filter as the user types, so
        // suggestions can come from both that filter and the debounced lookup; both write
        // resultList on the UI thread.
        locationEt.setAdapter(mAdapter)

        // Item clicks need no extra handling
        locationEt.onItemClickListener = AdapterView.OnItemClickListener { _, _, _, _ ->
        }

        locationEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Ignore
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val value = s.toString()
                // Debounce: each change drops any pending lookup and any undelivered result, then
                // schedules one lookup 500 ms later with the text as it is now. Typing "Par"
                // quickly runs only one lookup, for "Par", half a second after the last key.
                mThreadHandler!!.removeCallbacksAndMessages(null)
                mThreadHandler!!.postDelayed(object : Runnable {
                    override fun run() {
                        try {
                            // Runs on the lookup thread, so the autocomplete call stays off the UI
                            // thread; a failure is caught, no message is sent, and the old
                            // suggestions remain.
                            val resultList = mAdapter.mPlaceAPI.autocomplete(value)
                            if (resultList.size > 0) {
                                // A "footer" entry is appended only to non-empty lists; getCount
                                // subtracts one for it.
                                resultList.add("footer")
                            }
                            mThreadHandler!!.obtainMessage(1, resultList).sendToTarget()
                        } catch (e: Exception) {
                        }
                    }
                }, 500)
            }

            override fun afterTextChanged(s: Editable) {
                // Ignore
            }
        })
    }

    /**
     * Calls the analytics helper with the screen name "Profile Screen" on each start, including
     * each return from the gallery or camera.
     */
    override fun onStart() {
        super.onStart()
        //Google Analytics
        controller!!.googleAnalyticsHitAsPerScreenName(controller, "Profile Screen")
    }

    //make google api for autoCompleteTextView
    inner class PlacesAutoCompleteAdapter(val mContext: Context, val mResource: Int) : ArrayAdapter<String>(mContext, mResource), Filterable {

        /**
         * Rows to show, ending in a "footer" entry that getCount leaves out, so it is never shown
         * as a row.
         */
        var resultList = ArrayList<String>()
        /**
         * Used by both the adapter's filter and the debounced lookup in setData.
         */
        var mPlaceAPI = PlaceAPI()

        /**
         * Leaves out the trailing "footer" entry: ["Paris", "Parma", "footer"] gives 2, so only
         * the two places are rows.
         */
        override fun getCount(): Int {
            return resultList.size - 1
        }

        /**
         * Reads by position with no bounds check; the view asks only for positions below getCount.
         */
        override fun getItem(position: Int): String? {
            return resultList[position]
        }

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * Runs on the Filter's worker thread; a null constraint leaves the results empty
                 * with count 0.
                 */
                override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
                    val filterResults = Filter.FilterResults()
                    if (constraint != null) {
                        // The list is made on the filter's worker thread and handed to resultList
                        // in publishResults, on the UI thread. Like the debounced lookup, it
                        // always ends with "footer" so getCount's minus one stays aligned.
                        val found = mPlaceAPI.autocomplete(constraint.toString())
                        found.add("footer")
                        filterResults.values = found
                        filterResults.count = found.size
                    }
                    return filterResults
                }

                override fun publishResults(constraint: CharSequence?, results: Filter.FilterResults?) {
                    // A list always holds at least the footer, so count is above 0 whenever a
                    // constraint was given; a null constraint invalidates the dropdown.
                    if (results != null && results.count > 0) {
                        @Suppress("UNCHECKED_CAST")
                        resultList = results.values as ArrayList<String>
                        notifyDataSetChanged()
                    } else {
                        notifyDataSetInvalidated()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // The look-up thread lives as long as this screen.
        mHandlerThread?.quit()
        super.onDestroy()
    }

    override fun onBackPressed() {
        // The keyboard is hidden first, while the window still exists; animAllBackward runs after
        // the default back handling.
        hideKeyBoard()
        super.onBackPressed()
        controller!!.animAllBackward(context)
    }

    //call Back
    private var parentApiCallback: ParentApiCallback? = object : ParentApiCallback {
        // args[0] is the request name given to DataMaker and args[1] the result string; for
        // statusError, messageError and a successful detail load, args[2] carries the message or
        // the detail map. Known error strings show a snackbar and stop the matching spinner:
        // progressView for the two image requests, pdStop for the others. Any exception, including
        // a failed cast, is caught and ignored.
        override fun Data_call_back(args: Array<Any>) {
            try {
                val callingUI = args[0] as String
                val response = args[1] as String
                // Any response other than the four error strings is taken as the uploaded image's
                // location, e.g. a returned URL, and leads straight into update_profile_image_api.
                if (callingUI == "IMAGE_AMAZON") {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                            progressView.visibility = View.GONE
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                            progressView.visibility = View.GONE
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                            progressView.visibility = View.GONE
                        }
                        getString(R.string.error) -> {
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                            progressView.visibility = View.GONE
                        }
                        else -> {
                            // Kept in amazonPath because mDataGetter is about to be replaced and
                            // the success branch of the next reply needs it.
                            amazonPath = response
                            mDataGetter = HashMap()
                            mDataGetter?.put("image_url", response)
                            mDataGetter?.put("userID", controller!!.getStringSP("USER ID"))
                            callAPI(1)
                        }
                    }
                } else if (callingUI == getString(R.string.update_profile_image_api)) {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            progressView.visibility = View.GONE
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            progressView.visibility = View.GONE
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            progressView.visibility = View.GONE
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            progressView.visibility = View.GONE
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            progressView.visibility = View.GONE
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        "messageError" -> {
                            progressView.visibility = View.GONE
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        else -> {
                            progressView.visibility = View.GONE
                            // Only now is USER IMAGE replaced, so a failed update keeps the
                            // previous stored image.
                            controller!!.setStringSP("USER IMAGE", amazonPath)
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.profile_image_upload_successfully))

                            // Leaves the screen after 3000 ms, so the success snackbar is seen
                            // first.
                            val handler = Handler()
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    onBackPressed()
                                }
                            }, 3000)
                        }
                    }
                } else if (callingUI == getString(R.string.get_user_detail_api)) {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            controller!!.pdStop()
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        "messageError" -> {
                            controller!!.pdStop()
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        else -> {
                            controller!!.pdStop()
                            // The detail map is kept in mDataSetter, which the location update
                            // later reads for email, phone_number and user_id.
                            mDataSetter = args[2] as MutableMap<String, String>?
                            setData(mDataSetter)
                        }
                    }
                } else if (callingUI == getString(R.string.update_profile_api)) {
                    when (response) {
                        getString(R.string.error_Http_not_found) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_internal) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error_Http_other) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.server_error))
                        }
                        getString(R.string.error) -> {
                            controller!!.pdStop()
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.internet_error))
                        }
                        "statusError" -> {
                            controller!!.pdStop()
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        "messageError" -> {
                            controller!!.pdStop()
                            val messageError = args[2] as String
                            controller!!.snackBarShow(context, coordinatorLayout, messageError)
                        }
                        else -> {
                            controller!!.pdStop()
                            // Same delayed exit as the image update, after the location message.
                            controller!!.snackBarShow(context, coordinatorLayout, getString(R.string.location_update_message))

                            val handler = Handler()
                            handler.postDelayed(object : Runnable {
                                override fun run() {
                                    onBackPressed()
                                }
                            }, 3000)
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }
}
