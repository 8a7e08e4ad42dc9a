/*
 * Hosts a tabbed pager and a toggle image that switches a stored "giff_view" preference on and
 * off. onCreate first asks Dexter for a set of permissions, continuing the request whenever a
 * rationale would be shown. It then creates the PreferenceStore, connects the PagerAdapter to the
 * ViewPager and TabLayout, and constructs a GiffRepository with this activity. The toggle image
 * shows the stored flag at start. Each tap requests storage read and write again and flips both
 * the flag and the image only when both permissions are granted. The floating button shows a
 * Snackbar.
 */
package com.tormetra.newapp.lock.giffoes

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.tormetra.newapp.lock.R
import com.tormetra.newapp.lock.giffoes.pager.PagerAdapter
import com.tormetra.newapp.lock.giffoes.prefs.PreferenceStore
import com.tormetra.newapp.lock.room.GiffRepository

class GiffsMain : AppCompatActivity() {

    /**
     * Holds the "giff_view" flag, which is read at start and flipped on each tap where the
     * permissions are granted.
     */
    lateinit var tinyDB:PreferenceStore
    lateinit var imgToggle: ImageView

    /**
     * The annotation marks onCreate as needing API 26 for lint checks.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_giffs)
        Dexter.withActivity(this)
            .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.INTERNET,
                Manifest.permission.KILL_BACKGROUND_PROCESSES,
                Manifest.permission.REQUEST_DELETE_PACKAGES)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    report.areAllPermissionsGranted()

                }

                override
                fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                    // Continuing lets the system permission dialog appear without an explanation
                    // being shown first.
                    token.continuePermissionRequest()
                }


            }).check()
        tinyDB= PreferenceStore(this@GiffsMain)
        imgToggle=findViewById(R.id.img_toggle)
        // The adapter receives this activity and the support FragmentManager that manages the
        // pages.
        val sectionsPagerAdapter = PagerAdapter(this@GiffsMain, supportFragmentManager)
        val viewPager: ViewPager = findViewById(R.id.view_pager)
        viewPager.adapter = sectionsPagerAdapter
        val tabs: TabLayout = findViewById(R.id.tabs)
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps the selected
        // tab and the current page in step.
        tabs.setupWithViewPager(viewPager)
        val fab: FloatingActionButton = findViewById(R.id.fab)
        // The repository instance is not kept; only its construction runs here.
        GiffRepository(this@GiffsMain)
        fab.setOnClickListener(FabClickListener)
        // Sets the starting image from the stored flag: n_on_btn when true, n_off_btn otherwise.
        if(tinyDB.getBoolean("giff_view"))  imgToggle.setImageResource(R.drawable.n_on_btn)
        else imgToggle.setImageResource(R.drawable.n_off_btn)
        imgToggle.setOnClickListener {
            Dexter.withActivity(this@GiffsMain).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                        // If either permission is denied, the tap changes nothing.
                        if(report.areAllPermissionsGranted()){
                            // The image and the stored value are updated together, so the image
                            // always shows the new flag.
                            if(tinyDB.getBoolean("giff_view")) {
                                imgToggle.setImageResource(R.drawable.n_off_btn)
                                tinyDB.putBoolean("giff_view",false)
                            } else {
                                imgToggle.setImageResource(R.drawable.n_on_btn)
                                tinyDB.putBoolean("giff_view",true)
                            }
                        }
                    }
                    override fun onPermissionRationaleShouldBeShown(permissions: MutableList<PermissionRequest>, token: PermissionToken) {
                        token.continuePermissionRequest()
                    }
                }).check()

        }
    }

    /**
     * Up navigation is handled as Back, and returning true marks it as handled.
     */
    override fun  onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
    private object FabClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // v is the clicked button, and Snackbar.make finds a parent layout from it to show the
            // bar in.
            Snackbar.make(v!!, "Replace with your own action", BaseTransientBottomBar.LENGTH_LONG)
                .setAction("Action", null)
                .show()
        }
    }
}
