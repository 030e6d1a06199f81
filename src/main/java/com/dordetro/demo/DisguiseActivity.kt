/*
 * Lets the user choose a Pattern or PIN lock. Each choice has a container row and a radio button,
 * and clicking either one calls updateChecked to mark that choice. launchSetup then opens the
 * matching update screen and finishes this activity. On creation, the saved "lock_pwd_type"
 * preference preselects Pattern for 0 and PIN for 1. Any other value, including the default -1,
 * checks neither choice.
 */
package com.dordetro.demo

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import com.file.lock.module.pattern.PatternUpdateActivity
import com.file.lock.module.pin.PINUpdateActivity
import com.file.lock.utils.PrefsHelper
import com.dordetro.demo.R.id.cbPattern
import com.dordetro.demo.R.id.cbPin
import com.dordetro.demo.R.id.rbPattern
import com.dordetro.demo.R.id.rbPin
import com.dordetro.demo.R.id.toolbar
import com.dordetro.uisdk.base.BaseActivity
import com.dordetro.widget.CheckableLinearLayout
import com.jwr.folderlock.R

class DisguiseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_disguise_layout)

        findViewById<Toolbar>(toolbar).title = "Select Security Lock"
        val titleBar: Toolbar = findViewById(toolbar)
        titleBar.setNavigationIcon(R.drawable.back_home_bar_icon)
        setSupportActionBar(findViewById(toolbar))
        findViewById<Toolbar>(toolbar).setNavigationOnClickListener(View.OnClickListener {
            this.onBackPressed()
        })
        findViewById<CheckableLinearLayout>(cbPattern).setOnClickListener {
            updateChecked(findViewById(rbPattern))
            launchSetup(findViewById(rbPattern))
        }
        findViewById<AppCompatRadioButton>(rbPattern).setOnClickListener {
            updateChecked(findViewById(rbPattern))
            launchSetup(findViewById(rbPattern))
        }
        findViewById<CheckableLinearLayout>(cbPin).setOnClickListener {
            updateChecked(findViewById(rbPin))
            launchSetup(findViewById(rbPin))
        }
        findViewById<AppCompatRadioButton>(rbPin).setOnClickListener {
            updateChecked(findViewById(rbPin))
            launchSetup(findViewById(rbPin))
        }

        val lockType = PrefsHelper.getInstance().getInt("lock_pwd_type", -1)
        if (lockType == 0) {
            updateChecked(findViewById(rbPattern))
        } else if (lockType == 1) {
            updateChecked(findViewById(rbPin))
        }
    }

    /**
     * Checks only the choice whose radio button is passed and unchecks the other, keeping each row
     * and its button in step. Views are compared by identity (===), so a button that is neither of
     * the two unchecks everything.
     */
    private fun updateChecked(button: RadioButton) {
        findViewById<CheckableLinearLayout>(cbPin).setChecked(button === findViewById<AppCompatRadioButton>(rbPin))
        findViewById<AppCompatRadioButton>(rbPin).setChecked(button === findViewById<AppCompatRadioButton>(rbPin))

        findViewById<CheckableLinearLayout>(cbPattern).setChecked(button === findViewById<AppCompatRadioButton>(rbPattern))
        findViewById<AppCompatRadioButton>(rbPattern).setChecked(button === findViewById<AppCompatRadioButton>(rbPattern))
    }

    private fun launchSetup(button: RadioButton) {
        // A button matching neither choice does nothing. Because finish() follows startActivity,
        // pressing back on the setup screen does not return to this chooser.
        if (button == findViewById<AppCompatRadioButton>(rbPin)) {
            startActivity(Intent(this, PINUpdateActivity::class.java))
            finish()
        } else if (button == findViewById<AppCompatRadioButton>(rbPattern)) {
            startActivity(Intent(this, PatternUpdateActivity::class.java))
            finish()
        }
    }

    companion object
}
