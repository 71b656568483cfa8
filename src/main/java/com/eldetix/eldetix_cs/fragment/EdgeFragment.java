/*
 * Shows the edge computing page: the Android and NVIDIA power states, the weather station
 * readings, and the links of the weather station, GPS locator, cloud and power supply controller,
 * plus one integer post rate setting. PageFragment sets mContainerActivity and calls initView,
 * which draws the current state when the activity holds an edge computing object and wires the
 * buttons. onActivityCreated registers the listener, whose onPost redraws the page through
 * showState. Each resume reads the post rate into the edit field, and each set attempt ends in a
 * toast.
 */
package com.eldetix.eldetix_cs.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eldetix.eldetix_cs.Listener.EdgeListener;
import com.eldetix.eldetix_cs.R;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigFailReason;
import com.eldetix.eldetix_sdk.Component.ControlCenter.ConfigParameter;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.EdgeComputing;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.MeteorologicalStation;
import com.eldetix.eldetix_sdk.Component.EdgeComputing.PowerState;
import com.eldetix.eldetix_sdk.Manager.ServiceCode;
import com.eldetix.eldetix_sdk.Manager.ServiceResult;

/**
 * 边缘计算页面
 */
public class EdgeFragment extends PageFragment {
    /**
     * Power state texts for the two boards; the fields below show station readings and link
     * states, and showState writes all of them.
     */
    private TextView txtAndroidPower;
    private TextView txtNVIDIAPower;
    private TextView txtMeteorologicalConnStatus;
    private TextView txtMeteorologicalTem;
    private TextView txtMeteorologicalHum;
    private TextView txtRainfall;
    private TextView txtWindSpeed;
    private TextView txtWindDirection;
    private TextView txtGPSConnStatus;
    private TextView txtCloudConnStatus;
    private TextView txtPowerControllerConnStatus;
    /**
     * The only editable setting, filled on a successful read and parsed by setParam.
     */
    private EditText editPostRate;

    /**
     * Hands fragment_edge to the base Fragment to inflate.
     */
    public EdgeFragment() {
        super(R.layout.fragment_edge);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the visible page is resumed, so the post rate is asked for each time the page is
        // shown, off the UI thread.
        requestParams(ConfigParameter.SERVICE_PARAM_POST_RATE_EDGE);
    }

    @Override
    protected void initView(View view) {
        txtAndroidPower = view.findViewById(R.id.txt_edge_android_power);
        txtNVIDIAPower = view.findViewById(R.id.txt_edge_nvidia_power);
        txtMeteorologicalConnStatus = view.findViewById(R.id.txt_edge_meteorological_conn_status);
        txtMeteorologicalTem = view.findViewById(R.id.txt_edge_meteorological_tem);
        txtMeteorologicalHum = view.findViewById(R.id.txt_edge_meteorological_hum);
        txtRainfall = view.findViewById(R.id.txt_edge_rainfall);
        txtWindSpeed = view.findViewById(R.id.txt_edge_wind_speed);
        txtWindDirection = view.findViewById(R.id.txt_edge_wind_direction);
        txtGPSConnStatus = view.findViewById(R.id.txt_edge_gps_conn_status);
        txtCloudConnStatus = view.findViewById(R.id.txt_edge_cloud_conn_status);
        txtPowerControllerConnStatus = view.findViewById(R.id.txt_edge_power_controller_conn_status);
        editPostRate = view.findViewById(R.id.edit_edge_post_rate);

        // Without an edge computing object the status views stay empty until the first onPost.
        if (mContainerActivity.mEdgeComputing != null) {
            // Seeds the power states from the edge computing object itself, before any post
            // arrives.
            showState(mContainerActivity.mEdgeComputing.getAndroidPowerStatus(),
                    mContainerActivity.mEdgeComputing.getNVIDIAPowerStatus());
        }

        // One post rate button and four power buttons, each pair turning one board on or off.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_edge_post_rate_set:
                        setParam(ConfigParameter.SERVICE_PARAM_POST_RATE_EDGE, editPostRate);
                        break;
                    case R.id.btn_edge_android_on:
                        mContainerActivity.mEdgeComputing.androidTurnOn();
                        break;
                    case R.id.btn_edge_android_off:
                        mContainerActivity.mEdgeComputing.androidTurnOff();
                        break;
                    case R.id.btn_edge_nvidia_on:
                        mContainerActivity.mEdgeComputing.NVIDIATurnOn();
                        break;
                    case R.id.btn_edge_nvidia_off:
                        mContainerActivity.mEdgeComputing.NVIDIATurnOff();
                        break;
                }
            }
        };

        // PageFragment's guard drops presses while the server or device link is down.
        setButtonListener(view, clickListener, R.id.btn_edge_post_rate_set,
                R.id.btn_edge_android_on, R.id.btn_edge_android_off, R.id.btn_edge_nvidia_on,
                R.id.btn_edge_nvidia_off);
    }

    /**
     * Shows the given power states and the weather station, GPS, cloud and power supply
     * controller. The indicators follow the link states and the activity's availability flags.
     */
    private void showState(PowerState androidPowerState, PowerState nvidiaPowerState) {
        // Only the two power states come from onPost; everything else is read here from the
        // activity's edge computing object on each redraw.
        EdgeComputing edgeComputing = mContainerActivity.mEdgeComputing;
        MeteorologicalStation station = edgeComputing.getMeteorologicalStation();
        // Both boards index the same power_state array by ordinal, so it needs one entry per
        // PowerState constant, in order; ordinal 1, for instance, shows entry 1.
        String[] powerState = mContainerActivity.getResources().getStringArray(R.array.power_state);
        txtAndroidPower.setText(powerState[androidPowerState.ordinal()]);
        txtNVIDIAPower.setText(powerState[nvidiaPowerState.ordinal()]);
        showLink(txtMeteorologicalConnStatus, station.getConnStatus());
        // The readings are shown whatever the station's link state is; their marks depend only on
        // the activity's availability flags.
        txtMeteorologicalTem.setText(String.valueOf(station.getHygrothermograph().getTemperature()));
        mark(txtMeteorologicalTem, mContainerActivity.mMeteorologicalTemAvailable);
        txtMeteorologicalHum.setText(String.valueOf(station.getHygrothermograph().getHumidity()));
        mark(txtMeteorologicalHum, mContainerActivity.mMeteorologicalHumAvailable);
        txtRainfall.setText(String.valueOf(station.getRainGauge().getRainfall()));
        mark(txtRainfall, mContainerActivity.mMeteorologicalRainfallAvailable);
        txtWindSpeed.setText(String.valueOf(station.getAnemograph().getWindSpeed()));
        mark(txtWindSpeed, mContainerActivity.mMeteorologicalWindSpeedAvailable);
        txtWindDirection.setText(String.valueOf(station.getWindDirection()));
        mark(txtWindDirection, mContainerActivity.mMeteorologicalWindDirectionAvailable);
        // These three links take their state straight from the edge computing object, with no
        // availability flag.
        showLink(txtGPSConnStatus, edgeComputing.getGPSLocator().getConnStatus());
        showLink(txtCloudConnStatus, edgeComputing.getAliCloudConnStatus());
        showLink(txtPowerControllerConnStatus, edgeComputing.getPowerSupplyController().getConnStatus());
    }

    @Override
    protected void initListener() {
        mContainerActivity.setEdgeListener(new EdgeListener() {
            @Override
            public void onPost(PowerState androidPowerState, PowerState nvidiaPowerState) {
                // Each post redraws the whole page.
                showState(androidPowerState, nvidiaPowerState);
            }

            // Operation results are dropped on this page.
            @Override
            public void onOperationResult(ServiceCode code, ServiceResult result) {

            }

            // Reads for other parameters are ignored, even when successful.
            @Override
            public void onGetParam(ServiceResult result, ConfigParameter configParameter, int value) {
                // Only a successful read overwrites the field.
                if (result == ServiceResult.SUCCESS && configParameter == ConfigParameter.SERVICE_PARAM_POST_RATE_EDGE) {
                    editPostRate.setText(String.valueOf(value));
                }
            }

            // failReason is not shown; the toast carries only the parameter and the result.
            @Override
            public void onSetParam(ServiceResult configResult, ConfigParameter configParameter, ConfigFailReason failReason) {
                showSetResult(configResult, configParameter);
            }
        });
    }
}
