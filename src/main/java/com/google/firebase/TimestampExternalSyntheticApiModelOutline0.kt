/*
 * Gathers static forwarders that call Android framework methods on platform, Material and MBridge
 * view and activity objects, passing each argument through unchanged and returning the framework
 * result. The object holds no state and no method calls another, so calls can come in any order.
 * Several of the wrapped framework calls exist only on newer platform levels, so callers are
 * expected to check the running SDK level before reaching them.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")

package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.Display
import android.view.ViewStructure
import android.view.WindowInsets
import android.view.autofill.AutofillId
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.search.SearchBar
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.textfield.TextInputLayout
import com.mbridge.msdk.activity.MBBaseActivity
import com.mbridge.msdk.nativex.view.BaseMBMediaView
import com.mbridge.msdk.newreward.player.view.BaseTemplate
import com.mbridge.msdk.newreward.player.view.WebViewTemplate
import com.mbridge.msdk.newreward.player.view.ectemplate.BaseECTemplate
import com.mbridge.msdk.newreward.player.view.ectemplate.WebViewEC
import com.mbridge.msdk.newreward.player.view.floatview.FloatWebTemplateView

object TimestampExternalSyntheticApiModelOutline0 {
    @JvmStatic
    fun createResourcesLoader(): ResourcesLoader {
        // Builds a new empty loader on each call; nothing is cached, so each caller owns the
        // instance it receives.
        return ResourcesLoader()
    }

    @JvmStatic
    fun getDisplay(mBBaseActivity: MBBaseActivity): Display? {
        // The framework returns null when the activity is not associated with a display, so
        // callers must handle a missing result.
        return mBBaseActivity.getDisplay()
    }

    @JvmStatic
    fun getRootWindowInsets(snackbarBaseLayout: BaseTransientBottomBar.SnackbarBaseLayout): WindowInsets? {
        // The overloads that follow differ only by receiver type; each returns null while its view
        // is not attached to a window.
        return snackbarBaseLayout.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(baseMBMediaView: BaseMBMediaView): WindowInsets? {
        return baseMBMediaView.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(baseTemplate: BaseTemplate): WindowInsets? {
        return baseTemplate.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(webViewTemplate: WebViewTemplate): WindowInsets? {
        return webViewTemplate.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(baseECTemplate: BaseECTemplate): WindowInsets? {
        return baseECTemplate.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(webViewEC: WebViewEC): WindowInsets? {
        return webViewEC.getRootWindowInsets()
    }

    @JvmStatic
    fun getRootWindowInsets(floatWebTemplateView: FloatWebTemplateView): WindowInsets? {
        return floatWebTemplateView.getRootWindowInsets()
    }

    @JvmStatic
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        // The int argument in the next two forwarders is the framework's flags value, handed over
        // untouched.
        return textInputLayout.getAutofillId()
    }

    @JvmStatic
    fun onProvideAutofillStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        textInputLayout.onProvideAutofillStructure(viewStructure, i)
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, i: Int) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, i)
    }

    /**
     * The body is empty, so calling this has no effect and returns at once.
     */
    @JvmStatic
    fun doNothing() {
    }

    @JvmStatic
    fun setDefaultFocusHighlightEnabled(navigationBarItemView: NavigationBarItemView, z: Boolean) {
        navigationBarItemView.setDefaultFocusHighlightEnabled(z)
    }

    @JvmStatic
    fun setOutlineAmbientShadowColor(bottomAppBar: BottomAppBar, i: Int) {
        // The Int is a color value; the paired spot shadow setter below takes the same form.
        bottomAppBar.setOutlineAmbientShadowColor(i)
    }

    @JvmStatic
    fun setOutlineSpotShadowColor(bottomAppBar: BottomAppBar, i: Int) {
        bottomAppBar.setOutlineSpotShadowColor(i)
    }

    @JvmStatic
    fun setHandwritingBoundsOffsets(searchBar: SearchBar, f: Float, f2: Float, f3: Float, f4: Float) {
        // The four floats are forwarded in order as the left, top, right and bottom offsets.
        searchBar.setHandwritingBoundsOffsets(f, f2, f3, f4)
    }

    @JvmStatic
    fun setHandwritingDelegatorCallback(searchBar: SearchBar, runnable: Runnable?) {
        // A null runnable is passed straight through to the framework.
        searchBar.setHandwritingDelegatorCallback(runnable)
    }
}
