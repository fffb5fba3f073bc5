/*
 * Hosts the bottom-tab screen, keeping one lazily created fragment per tab inside container_frame
 * and switching tabs by hiding every other fragment in fragmentList and then showing the chosen
 * one. Tab clicks and SwitchTabEvent run the same sequence: create the fragment if it is null,
 * addFragment, showFragment, then setSelectorTab to recolour the bar. Fragment references are
 * written under fixed keys in onSaveInstanceState and read back in onCreate, so recreation reuses
 * the attached fragments instead of adding new ones. A result with request code 1004 posts
 * RefreshDeviceEvent, and the back key exits only on a second press within two seconds.
 */
package com.brasavel.maxcares.launcher

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.Fragment
import butterknife.OnClick
import com.apkfuns.logutils.LogUtils
import com.brasavel.maxcares.R
import com.brasavel.maxcares.activity.event.SwitchTabEvent
import com.brasavel.maxcares.activity.ui.fragment.ActivityFragment
import com.brasavel.maxcares.base.BaseActivity
import com.brasavel.maxcares.device.event.RefreshDeviceEvent
import com.brasavel.maxcares.device.ui.fragment.DevicesFragment
import com.brasavel.maxcares.fragment.ShareFragment
import com.brasavel.maxcares.fragment.SportsFragment
import com.brasavel.maxcares.setting.ui.fragment.SettingFragment
import com.werb.eventbus.EventBus
import com.werb.eventbus.Subscriber
import com.werb.eventbus.ThreadMode
import com.valrono.commonlib.base.BaseApplication
import com.valrono.commonlib.base.BasePresenter
import kotlinx.android.synthetic.main.act_main.*

class MainActivity() : BaseActivity() {

    // Time of the last back press that did not exit; starting at 0 makes the first press only
    // record a time.
    private var firstTime:Long = 0
    private var activityFragment : ActivityFragment? = null
    private var devicesFragment : DevicesFragment? = null
    private var sportsFragment : SportsFragment? = null
    private var shareFragment : ShareFragment? = null
    private var settingFragment : SettingFragment? = null
    // Fragments known to be in the container; showFragment hides only what is listed here, so a
    // fragment missing from this list stays visible when another tab is shown.
    private val fragmentList = mutableListOf<Fragment>()

    override fun getPresenter(): BasePresenter? {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager still holds the fragments, so they are looked up
        // by the keys written in onSaveInstanceState; a key that was never written gives null, and
        // the nullable cast keeps it null.
        if(savedInstanceState != null) {
            activityFragment = supportFragmentManager.getFragment(savedInstanceState,"ActivityFragment") as ActivityFragment?
            devicesFragment = supportFragmentManager.getFragment(savedInstanceState,"DeviceFragment") as DevicesFragment?
            sportsFragment = supportFragmentManager.getFragment(savedInstanceState,"SportsFragment") as SportsFragment?
            shareFragment = supportFragmentManager.getFragment(savedInstanceState,"ShareFragment") as ShareFragment?
            settingFragment = supportFragmentManager.getFragment(savedInstanceState,"SettingFragment") as SettingFragment?
            addToList(activityFragment)
            // addToList skips nulls, and no transaction is needed because these fragments are
            // already attached.
            addToList(devicesFragment)
            addToList(settingFragment)
            // A restored activity always shows the activity tab, whichever tab was visible before.
            showFragment(activityFragment)
        }else{
            // On first launch only the activity tab is created, added and shown; the others wait
            // for their first click.
            initFragment()
        }
    }

    // Appends without a transaction, for fragments the fragment manager already holds.
    private fun addToList(fragment: Fragment?) {
        if (fragment != null) {
            fragmentList.add(fragment)
        }
    }

    private fun initFragment() {
        activityFragment = ActivityFragment.getInstance()
        addFragment(activityFragment)
        showFragment(activityFragment)
    }

    // The fragment must be non-null or the !! throws; the isAdded check makes a repeated click on
    // an open tab skip both the add and the list append, so no fragment is listed twice through
    // this path.
    private fun addFragment(fragment: Fragment?) {
        if (!fragment!!.isAdded) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the cost that the change can be lost if the activity is then recreated.
            supportFragmentManager.beginTransaction().add(R.id.container_frame, fragment).commitAllowingStateLoss()
            fragmentList.add(fragment)
        }
    }

    // Identity comparison excludes only this exact instance. Example: with the activity and device
    // fragments listed, showing the device fragment hides the activity fragment in one
    // transaction, then shows the device fragment in another. The target must be non-null or the
    // final !! throws.
    private fun showFragment(fragment: Fragment?) {
        for (mFragment in fragmentList) {
            if (mFragment !== fragment) {
                supportFragmentManager.beginTransaction().hide(mFragment).commitAllowingStateLoss()
            }
        }
        supportFragmentManager.beginTransaction().show(fragment!!).commitAllowingStateLoss()
    }

    override fun initData() {

    }

    override fun initParmas(bundle: Bundle?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.act_main
    }

    override fun initView() {

    }

    // Only non-null tab references are saved, under the same keys onCreate reads; putFragment
    // requires each fragment to be currently held by this fragment manager.
    override fun onSaveInstanceState(outState: Bundle) {
        if (activityFragment != null)
            supportFragmentManager.putFragment(outState,"ActivityFragment",activityFragment!!)
        if (devicesFragment != null)
            supportFragmentManager.putFragment(outState,"DeviceFragment",devicesFragment!!)
        if (sportsFragment != null)
            supportFragmentManager.putFragment(outState,"SportsFragment",sportsFragment!!)
        if (shareFragment != null)
            supportFragmentManager.putFragment(outState,"ShareFragment",shareFragment!!)
        if (settingFragment != null)
            supportFragmentManager.putFragment(outState,"SettingFragment",settingFragment!!)
        super.onSaveInstanceState(outState)
    }

    @OnClick(R.id.tab_activity_post,
            R.id.tab_device,
            R.id.tab_sport,
            R.id.tab_share,
            R.id.tab_title3)
    // Tab indexes passed to setSelectorTab are 0 for activity, 1 for device and 2 for tab_title3,
    // which opens the setting fragment; bound ids with no branch here do nothing.
    fun onClick(view: View) {
        when (view.id) {
            R.id.tab_activity_post -> {
                if (activityFragment == null) {
                    activityFragment = ActivityFragment.getInstance()
                }
                addFragment(activityFragment)
                showFragment(activityFragment)
                setSelectorTab(0)

            }
            R.id.tab_device -> {
                if (devicesFragment == null) {
                    devicesFragment = DevicesFragment.getInstance()
                }
                addFragment(devicesFragment)
                showFragment(devicesFragment)
                setSelectorTab(1)
            }
            R.id.tab_title3 -> {
                if (settingFragment == null) {
                    settingFragment = SettingFragment.getInstance()
                }
                addFragment(settingFragment)
                showFragment(settingFragment)
                setSelectorTab(2)
            }
        }
    }

    // Colours the bar for one selected tab: its icon switches to the blue image and its label to
    // light_green_00a, while the other four get gray images and gray_99. Sport and share are gray
    // for every handled position, and a position outside 0 to 2 leaves the bar unchanged.
    private fun setSelectorTab(position: Int) {
        when (position) {
            0 -> {
                tab_activity_img.setImageResource(R.mipmap.tab_blue_activity)
                tab_activity_tv.setTextColor(getResourcesColor(R.color.light_green_00a))

                tab_device_img.setImageResource(R.mipmap.tab_gray_device)
                tab_device_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_sport_img.setImageResource(R.mipmap.tab_gray_sport)
                tab_sport_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_share_img.setImageResource(R.mipmap.tab_gray_share)
                tab_share_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_title3_img.setImageResource(R.mipmap.tab_gray_setting)
                tab_title3_tv.setTextColor(getResourcesColor(R.color.gray_99))
            }

            1 -> {
                tab_activity_img.setImageResource(R.mipmap.tab_gray_activity)
                tab_activity_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_device_img.setImageResource(R.mipmap.tab_blue_device)
                tab_device_tv.setTextColor(getResourcesColor(R.color.light_green_00a))

                tab_sport_img.setImageResource(R.mipmap.tab_gray_sport)
                tab_sport_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_share_img.setImageResource(R.mipmap.tab_gray_share)
                tab_share_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_title3_img.setImageResource(R.mipmap.tab_gray_setting)
                tab_title3_tv.setTextColor(getResourcesColor(R.color.gray_99))
            }

            2 -> {
                tab_activity_img.setImageResource(R.mipmap.tab_gray_activity)
                tab_activity_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_device_img.setImageResource(R.mipmap.tab_gray_device)
                tab_device_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_sport_img.setImageResource(R.mipmap.tab_gray_sport)
                tab_sport_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_share_img.setImageResource(R.mipmap.tab_gray_share)
                tab_share_tv.setTextColor(getResourcesColor(R.color.gray_99))

                tab_title3_img.setImageResource(R.mipmap.tab_blue_setting)
                tab_title3_tv.setTextColor(getResourcesColor(R.color.light_green_00a))
            }
        }
    }

    // Runs on the main thread for events posted with tag default_tag; only position 1 is handled,
    // repeating the device-tab click path, and any other position is ignored.
    @Subscriber(mode = ThreadMode.MAIN, tag = "default_tag")
    fun switchTab(event: SwitchTabEvent) {
        when (event.position) {
            1 -> {
                if (devicesFragment == null) {
                    devicesFragment = DevicesFragment.getInstance()
                }
                addFragment(devicesFragment)
                showFragment(devicesFragment)
                setSelectorTab(1)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code and data are not checked; any return with request code 1004 notifies
        // RefreshDeviceEvent subscribers.
        if (requestCode == 1004) {
            LogUtils.d("onActivityResult scanDevice")
            EventBus.post(RefreshDeviceEvent())
        }
    }

    // Pressing back twice within two seconds exits the app
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Example: a press at 10000 ms stores 10000; a press at 11500 ms gives 1500, under 2000,
        // so the app exits, while a press at 12500 ms instead gives 2500 and only stores a new
        // time.
        val secondTime = System.currentTimeMillis()
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (secondTime - firstTime < 2000) {
                // getInstance must return non-null here or the !! throws.
                BaseApplication.getInstance()!!.exitApp()
            } else {
                firstTime = System.currentTimeMillis()
            }
            // Back is consumed in both branches, so the default back handling never runs; every
            // other key falls through to super.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
