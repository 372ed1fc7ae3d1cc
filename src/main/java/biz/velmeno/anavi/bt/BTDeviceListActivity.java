/*
 * Activity that returns a chosen paired device to its caller as a result. onCreate fills
 * m_listDevice from the adapter's bonded set and shows it in a ListView, and a tap puts that
 * entry's address in the result and finishes.
 */
package biz.velmeno.anavi.bt;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the paired Bluetooth devices; a tap returns the device's address in "device_address".
 */
public class BTDeviceListActivity extends Activity {
    private final ArrayList<BT_DEVICE_INFO> m_listDevice = new ArrayList<BT_DEVICE_INFO>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preset to canceled so that leaving without a tap returns RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED);

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, and the list then stays empty.
        if (adapter != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                m_listDevice.add(new BT_DEVICE_INFO(device.getName(), device.getAddress()));
            }
        }

        ListView listView = new ListView(this);
        listView.setAdapter(new pairDeviceAdapter(this, m_listDevice));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes m_listDevice, the same list that was handed to the adapter.
                intent.putExtra("device_address", m_listDevice.get(position).getAddress());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
        setContentView(listView);
    }
}
