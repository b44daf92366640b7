/*
 * Shows a compass by turning an image so it counters the device heading. Sensors are chosen in
 * start(): the rotation-vector sensor when the device has one, otherwise the accelerometer and
 * magnetometer together. If neither source exists, a dialog closes the host activity. Each reading
 * builds the shared rotation matrix, and the azimuth taken from it drives a short rotation
 * animation that begins where the previous one ended. The fragment registers the listener when its
 * view is created and on resume, and unregisters it on pause.
 */
package ing.galgaev.quran.fragments

import android.Manifest
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R

class CompassFragII : Fragment(), SensorEventListener {
    private var mAccelerometer: Sensor? = null
    private var mMagnetometer: Sensor? = null
    private var mRotationV: Sensor? = null

    /**
     * Negated angle reached by the last animation, used as the next animation's start so the image
     * turns on from where it stopped.
     */
    private var degreeCurrent = 0f

    /**
     * True once the rotation-vector sensor or the accelerometer has registered; haveSensor2 is set
     * only for the magnetometer. stop() reads the pair to decide which sensors to unregister.
     */
    private var haveSensor = false
    private var haveSensor2 = false
    private lateinit var sM: SensorManager

    private lateinit var compassImg: ImageView

    private var noSensorsDialog: AlertDialog? = null

    /**
     * 3x3 rotation matrix filled by whichever sensor path is active and then read by
     * getOrientation.
     */
    private val rMat = FloatArray(9)
    private val orientation = FloatArray(3)
    private val lastAccelerometer = FloatArray(3)
    private val lastMagnetometer = FloatArray(3)
    /**
     * Fallback path only: no matrix is computed until both an accelerometer and a magnetometer
     * reading have arrived.
     */
    private var lastAccelerometerSet = false
    private var lastMagnetometerSet = false



    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        val root = inflater.inflate(R.layout.compass, group, false)

        sM = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        compassImg = root.findViewById<View>(R.id.CompassView) as ImageView

        // Asks for both location permissions, with request code 1, every time the view is created.
        ActivityCompat.requestPermissions(
            requireActivity(),
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            1
        )

        this.start()

        return root
    }

    fun start() {
        // Guards against double registration: onCreateView and onResume both call start, and the
        // second call returns early while the sensors are still registered.
        if (haveSensor) return
        when {
            sM.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null -> {
                if (sM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null || sM.getDefaultSensor(
                        Sensor.TYPE_MAGNETIC_FIELD
                    ) == null
                ) {
                    noSensorsAlert()
                } else {
                    mAccelerometer = sM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                    mMagnetometer = sM.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
                    // registerListener returns whether registration succeeded, so the flags
                    // reflect real registrations.
                    haveSensor = sM.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI)
                    haveSensor2 = sM.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI)
                }
            }
            else -> {
                mRotationV = sM.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)
                haveSensor = sM.registerListener(this, mRotationV, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    private fun noSensorsAlert() {
        // start runs again on each resume, so a dialog that is already showing is not stacked a
        // second time.
        if (noSensorsDialog?.isShowing == true) return
        val alertDialog = AlertDialog.Builder(requireActivity())
        alertDialog.setMessage("Your device doesn't support the CompassActivity.")
            .setCancelable(false)
            .setNegativeButton("Close") { _, _ -> requireActivity().finish() }
        noSensorsDialog = alertDialog.show()
    }

    fun stop() {
        when {
            haveSensor && haveSensor2 -> {
                sM.unregisterListener(this, mAccelerometer)
                sM.unregisterListener(this, mMagnetometer)
            }
            haveSensor -> {
                sM.unregisterListener(this, mRotationV)
            }
        }
        // Clearing both flags lets the next start() register again after a pause.
        haveSensor = false
        haveSensor2 = false
    }

    override fun onPause() {
        super.onPause()
        stop()
    }

    override fun onResume() {
        super.onResume()
        this.start()
    }


    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ROTATION_VECTOR -> SensorManager.getRotationMatrixFromVector(rMat, event.values)
            Sensor.TYPE_ACCELEROMETER -> {
                // Only the x, y and z values are kept.
                System.arraycopy(event.values, 0, lastAccelerometer, 0, 3)
                lastAccelerometerSet = true
            }
            Sensor.TYPE_MAGNETIC_FIELD -> {
                System.arraycopy(event.values, 0, lastMagnetometer, 0, 3)
                lastMagnetometerSet = true
            }
        }
        if (event.sensor.type != Sensor.TYPE_ROTATION_VECTOR) {
            if (!lastAccelerometerSet || !lastMagnetometerSet) return
            // A false result means no matrix could be built from this pair, so the event is
            // dropped and the image keeps its angle.
            if (!SensorManager.getRotationMatrix(rMat, null, lastAccelerometer, lastMagnetometer)) return
        }
        // Index 0 of getOrientation is the azimuth in radians, from -π to π.
        val azimuth = SensorManager.getOrientation(rMat, orientation)[0]
        // The azimuth in degrees is rounded and negated. For example, 12.6 becomes 13, and the
        // image turns to -13 degrees.
        val degree = Math.round((Math.toDegrees(azimuth.toDouble()) + 360) % 360).toFloat()
        val currentDegree = -degree

        // Pivots on the image's centre and turns it from the previous angle to the new one.
        val ra = RotateAnimation(degreeCurrent, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF , 0.5f)
        ra.duration = 210

        // Without fillAfter the view would snap back to its unrotated pose when the 210 ms
        // animation ends.
        ra.fillAfter = true

        this.compassImg.startAnimation(ra)
        degreeCurrent = currentDegree
    }


}
