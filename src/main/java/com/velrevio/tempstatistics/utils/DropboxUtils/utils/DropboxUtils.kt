/*
 * Wraps Dropbox sign-in for an Android activity: loginDropbox starts OAuth, then getToken takes a
 * saved credential or the fresh auth result, stores it in the "dropbox-sample" preferences and
 * initializes the shared Dropbox and Picasso clients. Upload and download run tasks against that
 * client, so getToken must have initialized it first. hasToken reads the same preferences to
 * decide whether the sign-out view is shown, and signOut clears them, the auth result and web
 * cookies.
 */
package com.velrevio.tempstatistics.utils.DropboxUtils.utils

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

import com.dropbox.core.android.Auth
import com.dropbox.core.android.AuthActivity
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.DbxRequestConfigFactory
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.DownloadFileTask
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.DropboxClientFactory
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.PicassoClient
import com.velrevio.tempstatistics.utils.DropboxUtils.core.demoUtils.UploadFileTask
import com.dropbox.core.json.JsonReadException
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.files.FileMetadata

/**
 * signOutView is made visible by getToken once a token is stored and hidden by signOut.
 */
class DropboxUtils(var activity: Activity,private val signOutView:View) {

    var context: Context
    // true: stored DbxCredential via PKCE flow; false: plain access token
    private val USE_SLT = true

    //------------------------dropbox--------------------------------
    fun loginDropbox(appKey: String,scope:ArrayList<String> = arrayListOf("account_info.read", "files.content.read", "files.content.write")) {
        // USE_SLT is fixed to true, so only the PKCE branch runs; scope defaults to the three
        // listed scopes unless the caller passes others.
        if (USE_SLT) {
            Auth.startOAuth2PKCE(context, appKey, DbxRequestConfigFactory.getRequestConfig(), scope) // 需要获取刷新令牌时使用
        } else {
            Auth.startOAuth2Authentication(context, appKey)
        }
    }

    fun downLoadFile(file: FileMetadata,callback: DownloadFileTask.Callback) {
        DownloadFileTask(activity, DropboxClientFactory.getClient(), callback).execute(file)
    }

    /**
     * A saved value is checked first, and Auth's fresh result is read only when none is saved, so
     * a new login does not replace a stored credential until signOut removes it.
     */
    fun getToken() {
        val prefs = activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
        if (USE_SLT) {
            var credential = prefs.getString("credential", null)
            // If there is neither a saved credential nor an auth result, no client is initialized
            // here.
            if (credential == null) {
                val dbxCredential = Auth.getDbxCredential()
                if (dbxCredential != null) {
                    prefs.edit().putString("credential", dbxCredential.toString()).apply()
                    initAndLoadData(dbxCredential)
                }
            } else {
                try {
                    val dbxCredential = DbxCredential.Reader.readFully(credential)
                    initAndLoadData(dbxCredential)
                } catch (ex: JsonReadException) {
                    // A stored credential that no longer parses is rethrown as
                    // IllegalStateException rather than triggering a new login; signOut removes
                    // the key.
                    throw IllegalStateException("Credential data corrupted: " + ex.message)
                }
            }
        } else {
            var accessToken = prefs.getString("access-token", null) // 可在本地保存Token
            if (accessToken == null) {
                accessToken = Auth.getOAuth2Token()
                if (accessToken != null) {
                    prefs.edit().putString("access-token", accessToken).apply()
                    initAndLoadData(accessToken)
                }
            } else {
                initAndLoadData(accessToken)
            }
        }
        // The uid from the last auth result is written only when it is non-null and differs from
        // the stored one.
        val uid = Auth.getUid()
        val storedUid = prefs.getString("user-id", null)
        if (uid != null && uid != storedUid) {
            prefs.edit().putString("user-id", uid).apply()
        }
        // The view is only ever shown here, never hidden.
        if (hasToken()) {
            signOutView.visibility = View.VISIBLE
        }
    }


    fun hasToken(): Boolean {
        // getToken, hasToken and signOut must all use the same prefs name and keys.
        val prefs = activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
        return if (USE_SLT) {
            prefs.getString("credential", null) != null
        } else {
            prefs.getString("access-token", null) != null
        }
    }


    /**
     * Both overloads rebuild PicassoClient from the client just created, so image loading uses the
     * same login.
     */
    private fun initAndLoadData(credential: DbxCredential) {
        DropboxClientFactory.init(credential)
        PicassoClient.init(activity.applicationContext,
                DropboxClientFactory.getClient())

    }

    private fun initAndLoadData(accessToken: String) {
        DropboxClientFactory.init(accessToken)
        PicassoClient.init(activity.applicationContext,
                DropboxClientFactory.getClient())

    }

    /**
     * context is the activity itself and is used to start auth and to create the cookie sync
     * manager.
     */
    init {
        context = activity
    }

    /**
     * params go to UploadFileTask unchanged, and the client must already be initialized by
     * getToken.
     */
    fun upLoadFile(callback: UploadFileTask.Callback,vararg params: String?) {
        UploadFileTask(activity, DropboxClientFactory.getClient(), callback).execute(*params)
    }

    fun signOut(){
        val prefs = activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE)
        val editor = prefs.edit()
        editor.remove("access-token")
        editor.remove("user-id")
        editor.remove("credential")
        // commit writes synchronously, so a hasToken call right after sees the keys gone.
        editor.commit()

        // Clearing the stored result keeps a later getToken from picking up the previous login
        // through Auth.
        AuthActivity.result = null

        // The sync manager is created before all WebView cookies are removed, because the older
        // cookie API needs it.
        CookieSyncManager.createInstance(context)
        CookieManager.getInstance().removeAllCookie()
        signOutView.visibility = View.GONE
    }
}
