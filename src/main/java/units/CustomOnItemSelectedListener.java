/*
 * Shows a short toast with the chosen item's text each time an adapter view's selection changes,
 * and does nothing when the selection clears.
 */
package units;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {
 
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// The toast text comes from calling toString on the adapter's item at pos, so the adapter
		// must hold non-null items.
		Toast.makeText(parent.getContext(), 
				"Item Selected : "+ parent.getItemAtPosition(pos).toString(),
				Toast.LENGTH_SHORT).show();
	}
 
}
