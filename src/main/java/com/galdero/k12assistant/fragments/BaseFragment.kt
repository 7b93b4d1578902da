/*
 * Inflates a layout chosen by the subclass and runs a one-time init sequence for each view, either
 * as soon as the view is created or, with lazy loading on, when the fragment first becomes
 * visible. setUserVisibleHint and onViewCreated share isFirstCreate, isLoadComplete and
 * mParentView to decide which of them runs init, and onDestroyView clears the last two so a
 * recreated view is set up again. init builds the progress HUD before the subclass hooks run, so
 * showLoading and disMissLoading work only after init has run. onPause and onResume track whether
 * a visible, loaded fragment was paused, so onFragmentResume runs when it comes back.
 */
package com.galdero.k12assistant.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.galdero.k12assistant.R
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionFragment
import com.kaopiz.kprogresshud.KProgressHUD
import com.yc.lib.api.ApiConfig

abstract class BaseFragment @JvmOverloads constructor(val TAG: String = "") :
    SimpleImmersionFragment() {

    private var mParentView: View? = null
    /**
     * 是否开启懒加载
     */
    private var isLazyLoad = true

    /**
     * 是否加载完成
     */
    private var isLoadComplete = false

    /**
     * 是否完全不可见
     */
    private var isAlreadyPause = false

    /**
     * True only until the first onViewCreated completes; while it is true, setUserVisibleHint
     * never runs init.
     */
    private var isFirstCreate = true

    /**
     * Lets onResume skip its first call, which follows the initial setup where onViewCreated has
     * already called onFragmentResume.
     */
    private var isFirstResume = true

    /**
     * Set by onPause for a visible, loaded fragment and cleared by onResume once it has called
     * onFragmentResume.
     */
    private var isOnPauseOut = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        //用于增加对懒加载功能是否开启的动态控制
        isLazyLoad = configIsLazyLoad()
        // Runs init only while a view exists (a pager may show a page again before its new view
        // is made; onViewCreated loads it then) and only once per view, so a fragment that was
        // created while hidden loads when it first becomes visible.
        if (isVisibleToUser && isLazyLoad && !isFirstCreate && !isLoadComplete && mParentView != null) {
            init(mParentView, null)
            isLoadComplete = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getAbsLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mParentView = view
        // With lazy loading on, a hidden pager page reaches here with userVisibleHint false and is
        // set up later by setUserVisibleHint(true).
        if (!isLazyLoad || userVisibleHint) {
            init(view, savedInstanceState)
            isLoadComplete = true
            //running判断容错
            onFragmentResume()
        }
        isFirstCreate = false
    }

    private fun init(parentView: View?, savedInstanceState: Bundle?) {
        // The HUD is rebuilt on every init, so each new view gets a fresh instance with the
        // default loading label.
        hud = KProgressHUD(ApiConfig.context)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
            .setLabel(getString(R.string.loading))
        // The hooks run in a fixed order: two pre-hooks, then the abstract initView, then initData
        // and initViewListener, so listeners can use views that initView prepared.
        beforeCreate()
        beforeFindViews(parentView)
        initView(parentView, savedInstanceState)
        initData(parentView)
        initViewListener(parentView)
    }

    /**
     * 必须显示调用super.onResume()
     */
    override fun onResume() {
        super.onResume()
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        // A resume is reported only for a visible, loaded fragment whose parent, if it has one, is
        // also visible, and only after onPause marked it as paused out.
        if (userVisibleHint && isLoadComplete) {
            if (parentFragment == null || parentFragment!!.userVisibleHint) {
                if (isOnPauseOut) {
                    onFragmentResume()
                    isOnPauseOut = false
                }
            }
        }
    }

    protected fun onFragmentResume() {
        isAlreadyPause = false
    }

    /**
     * 必须显示调用super.onPause()
     */
    override fun onPause() {
        super.onPause()
        if (userVisibleHint && isLoadComplete) {
            if (!isAlreadyPause) {
                isOnPauseOut = true
            }
        }
    }

    /**
     * 必须显示调用super.onDestroyView()
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these lets the next view of the same instance run init again through
        // onViewCreated or setUserVisibleHint.
        isLoadComplete = false
        mParentView = null
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
            .init()
    }

    private lateinit var hud: KProgressHUD
    fun showLoading() {
        showLoading(getString(R.string.loading))
    }

    fun showLoading(msg: String) {
        // While the HUD is showing, calls are ignored, including any new msg.
        if (!hud.isShowing) {
            hud.show()
            hud.setLabel(msg)
        }
    }

    fun disMissLoading() {
        if (hud.isShowing) {
            hud.dismiss()
            // Resets the label so the HUD holds the default text between uses.
            hud.setLabel(getString(R.string.loading))
        }
    }

    protected fun beforeCreate() {
    }

    protected fun beforeFindViews(view: View?) {}

    protected abstract fun getAbsLayoutId(): Int

    protected abstract fun initView(view: View?, savedInstanceState: Bundle?)

    open fun initData(view: View?) {

    }

    protected open fun initViewListener(view: View?) {}

    /**
     * Read on every setUserVisibleHint call; returning false would make onViewCreated run init at
     * once.
     */
    protected fun configIsLazyLoad(): Boolean {
        return true
    }

}
