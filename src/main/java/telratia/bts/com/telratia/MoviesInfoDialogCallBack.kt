/*
 * Singleton DialogCallBack whose callback reads its first argument as a String.
 */
package telratia.bts.com.telratia

import callBacks.DialogCallBack

object MoviesInfoDialogCallBack:DialogCallBack{
    override fun dialogDataCallback(vararg data: Any?) {
        var setText = data[0] as String
    }
}
