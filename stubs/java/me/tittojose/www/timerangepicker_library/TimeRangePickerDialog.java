// Stand-in for the TimeRangePicker library, which no registry serves here: only the listener this app implements.
package me.tittojose.www.timerangepicker_library;

public class TimeRangePickerDialog {
    public interface OnTimeRangeSelectedListener {
        void onTimeRangeSelected(int startHour, int startMin, int endHour, int endMin);
    }
}
