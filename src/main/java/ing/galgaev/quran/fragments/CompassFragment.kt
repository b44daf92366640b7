/*
 * Shows a compass image and a text line giving the heading in whole degrees and a direction label.
 * It prefers the rotation-vector sensor and falls back to the accelerometer and magnetometer,
 * showing a closing dialog when no source exists. Unlike an animated version, each reading sets
 * the image rotation directly. Sensors are registered from onCreateView and onResume and
 * unregistered in onPause.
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
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import ing.galgaev.quran.R

class CompassFragment : Fragment(), SensorEventListener {
    /**
     * Assigned only on the rotation-vector path; stop() touches it only when haveSensor is set
     * without haveSensor2, which happens on that path.
     */
    private lateinit var mRotationV: Sensor
    private val rMat = FloatArray(9)
    private val orientation = FloatArray(3)
    /**
     * Last heading in whole degrees, 0 to 359. It lasts between events, so an event that does not
     * finish a new calculation shows the previous value.
     */
    private var mAzimuth = 0
    private lateinit var mAccelerometer: Sensor
    private lateinit var mMagnetometer: Sensor
    private var haveSensor = false
    private var haveSensor2 = false
    private var noSensorsDialog: AlertDialog? = null
    private var mLastAccelerometerSet = false
    private var mLastMagnetometerSet = false

    private val mLastAccelerometer = FloatArray(3)
    private val mLastMagnetometer = FloatArray(3)

    private lateinit var mSensorManager: SensorManager

    private lateinit var compassImg: ImageView
    private lateinit var txtCompass: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater.inflate(R.layout.content_compass, container, false)

        mSensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        compassImg = root.findViewById<View>(R.id.img_compass) as ImageView
        txtCompass = root.findViewById<View>(R.id.txt_azimuth) as TextView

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
        if (mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) == null) {
            if (mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null || mSensorManager.getDefaultSensor(
                    Sensor.TYPE_MAGNETIC_FIELD
                ) == null
            ) {
                noSensorsAlert()
            } else {
                mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) as Sensor
                mMagnetometer = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD) as Sensor
                // OR-ing with the old value keeps the flag true once any registration has
                // succeeded, even if a later one fails.
                haveSensor =
                    mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_UI) || haveSensor
                haveSensor2 =
                    mSensorManager.registerListener(this, mMagnetometer, SensorManager.SENSOR_DELAY_UI) || haveSensor2
            }
        } else {
            mRotationV = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) as Sensor
            haveSensor = mSensorManager.registerListener(
                this,
                mRotationV,
                SensorManager.SENSOR_DELAY_UI
            ) || haveSensor
        }
    }

    private fun noSensorsAlert() {
        if (noSensorsDialog?.isShowing == true) return
        val alertDialog =
            AlertDialog.Builder(requireActivity())
        alertDialog.setMessage("Your device doesn't support the CompassActivity.")
            .setCancelable(false)
            .setNegativeButton("Close") { dialog, id -> requireActivity().finish() }
        noSensorsDialog = alertDialog.show()
    }

    fun stop() {
        // Both flags set means the accelerometer and magnetometer path; haveSensor alone means the
        // rotation-vector path.
        if (haveSensor && haveSensor2) {
            mSensorManager.unregisterListener(this, mAccelerometer)
            mSensorManager.unregisterListener(this, mMagnetometer)
        } else {
            if (haveSensor) {
                mSensorManager.unregisterListener(this, mRotationV)
            }
        }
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
        var where = "NW"
        if (event.sensor.type == Sensor.TYPE_ROTATION_VECTOR) {
            SensorManager.getRotationMatrixFromVector(rMat, event.values)
            // Adding 360 makes the angle positive, and toInt truncates before the modulo. For
            // example, -0.5° becomes 359.5, then 359.
            mAzimuth = (Math.toDegrees(
                SensorManager.getOrientation(
                    rMat,
                    orientation
                )[0].toDouble()
            ) + 360).toInt() % 360
        }
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // Copies every value in the event into arrays sized 3.
            System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.size)
            mLastAccelerometerSet = true
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.size)
            mLastMagnetometerSet = true
        }
        // Once both flags are set, each later accelerometer or magnetometer event recomputes the
        // heading from the latest pair.
        if (mLastAccelerometerSet && mLastMagnetometerSet) {
            SensorManager.getRotationMatrix(
                rMat,
                null,
                mLastAccelerometer,
                mLastMagnetometer
            )
            SensorManager.getOrientation(rMat, orientation)
            mAzimuth = (Math.toDegrees(
                SensorManager.getOrientation(
                    rMat,
                    orientation
                )[0].toDouble()
            ) + 360).toInt() % 360
        }
        mAzimuth = Math.round(mAzimuth.toFloat())
        // Negative rotation turns the image against the heading so its marks stay fixed to the
        // world.
        compassImg.rotation = -mAzimuth.toFloat()
        // The checks run in order, and a later match overwrites an earlier label. For 90 the
        // labels go NW, then N, then E, so E is shown; for 5 only the N check matches.
        if (mAzimuth < 350 && mAzimuth > 10) {
            where = "NW"
        }
        if (mAzimuth >= 350 || mAzimuth <= 280) {
            where = "N"
        }
        if (mAzimuth <= 280 && mAzimuth > 260) {
            where = "W"
        }
        if (mAzimuth <= 260 && mAzimuth > 190) {
            where = "SW"
        }
        if (mAzimuth <= 190 && mAzimuth > 170) {
            where = "S"
        }
        if (mAzimuth <= 170 && mAzimuth > 100) {
            where = "SE"
        }
        if (mAzimuth <= 100 && mAzimuth > 80) {
            where = "E"
        }
        if (mAzimuth <= 80 && mAzimuth > 10) {
            where = "NE"
        }
        // Shows, for example, "90° E".
        txtCompass.text = "$mAzimuth° $where"
    }
}
