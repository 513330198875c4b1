package colorpicker;

import com.prisario.photoeditor.view.ColorPickerView;

/**
 * Told the colour an eyedropper picked when the finger lifts.
 */
public interface ColorPickerListener {
    void onColorPicked(ColorPickerView pickerView, int color);
}
