package ing.galgaev.lamaz

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavAction
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import ing.galgaev.lamaz.compass.util.PermissionUtils
import ing.galgaev.lamaz.helper.PrefLamz
import ing.galgaev.lamaz.ui.location.LocationPickerFragment
import ing.galgaev.lamaz.ui.main.LamazMainFragment
import ing.galgaev.lamaz.ui.main.SolatViewModel
import ing.galgaev.lamaz.ui.mounth.TimeMonthFragment
import ing.galgaev.lamaz.ui.settings.CustomParamFragment
import ing.galgaev.lamaz.ui.settings.SettingsPrayTimeFragment
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.fragments.CompassFragment

/**
 * The prayer-times screen. It hosts the lamaz fragments in a navigation graph: the day's times
 * (start), the month table, the location picker, the qibla compass, the settings and the custom
 * angles. The wallpaper of the main screen runs under the transparent toolbar and the status bar;
 * the other screens keep their content below them (zipContentNotBackground).
 */
class LamzMainActivity : AppCompatActivity() {

    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        MyApp.loadLocale(this)
        super.onCreate(savedInstanceState)
        // Edge to edge: the wallpaper of the main screen also fills the status bar.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        setContentView(R.layout.lamz_activity_main)

        val toolbar = findViewById<Toolbar>(R.id.lamz_toolbar)
        setSupportActionBar(toolbar)
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            v.setPadding(v.paddingLeft, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, v.paddingRight, v.paddingBottom)
            insets
        }

        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment?
            ?: NavHostFragment().also {
                supportFragmentManager.beginTransaction()
                    .replace(R.id.nav_host_fragment, it)
                    .setPrimaryNavigationFragment(it)
                    .commitNow()
            }
        navController = navHost.navController
        navController.graph = buildGraph(navController)
        navController.addOnDestinationChangedListener { _, destination, _ ->
            supportActionBar?.setDisplayHomeAsUpEnabled(destination.id != R.id.nav_home)
        }

        // Opening the prayer times counts as set up: from now on the alarms are restored at boot.
        PrefLamz.IS_FIRST_OPEN_APP.set(false)

        if (!PermissionUtils.get(this).pLocation) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                REQUEST_LOCATION
            )
        }
    }

    /**
     * The graph: the day's times (start) with actions to the location picker and the compass, the
     * graph's action to the custom angles; the month table and the settings are opened from the options menu.
     */
    private fun buildGraph(nc: NavController): NavGraph {
        val provider = nc.navigatorProvider
        val fragmentNavigator = provider.getNavigator(FragmentNavigator::class.java)
        fun destination(id: Int, cls: Class<out Fragment>) =
            FragmentNavigator.Destination(fragmentNavigator).apply {
                this.id = id
                setClassName(cls.name)
            }

        val home = destination(R.id.nav_home, LamazMainFragment::class.java)
        home.putAction(R.id.action_nav_home_to_nav_picker, NavAction(R.id.nav_picker))
        home.putAction(R.id.action_nav_home_to_nav_compass2, NavAction(R.id.nav_compass2))

        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        graph.addDestination(home)
        graph.addDestination(destination(R.id.nav_month, TimeMonthFragment::class.java))
        graph.addDestination(destination(R.id.nav_picker, LocationPickerFragment::class.java))
        graph.addDestination(destination(R.id.nav_compass2, CompassFragment::class.java))
        graph.addDestination(destination(R.id.nav_settings, SettingsPrayTimeFragment::class.java))
        graph.addDestination(destination(R.id.nav_angle, CustomParamFragment::class.java))
        // The settings open the custom angles (SettingsPrayTimeFragment.showCustomFrag): a graph action is found from there.
        graph.putAction(R.id.action_nav_home_to_nav_angle, NavAction(R.id.nav_angle))
        graph.setStartDestination(R.id.nav_home)
        return graph
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            ViewModelProvider(this)[SolatViewModel::class.java].getProviderLocation()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menu.add(Menu.NONE, R.id.nav_month, Menu.NONE, R.string.lamz_menu_month)
        menu.add(Menu.NONE, R.id.nav_settings, Menu.NONE, R.string.lamz_menu_settings)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_month, R.id.nav_settings -> {
                if (navController.currentDestination?.id != item.itemId) navController.navigate(item.itemId)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    companion object {
        private const val REQUEST_LOCATION = 1

        /**
         * Keeps the content of a screen below the status bar and the toolbar and above the
         * navigation bar, while its background still fills the whole window.
         */
        fun zipContentNotBackground(activity: Activity, root: View) {
            val tv = TypedValue()
            val actionBarHeight = if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, tv, true))
                TypedValue.complexToDimensionPixelSize(tv.data, activity.resources.displayMetrics)
            else 0
            val top = root.paddingTop
            val bottom = root.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(v.paddingLeft, top + bars.top + actionBarHeight, v.paddingRight, bottom + bars.bottom)
                insets
            }
            // A view not yet attached runs the post when it is, and then asks for the insets.
            root.post { ViewCompat.requestApplyInsets(root) }
        }
    }
}
