// Stand-in for haibin CalendarView's Calendar (renamed CalendarDate): one day (month 1-12) with its marks (schemes),
// lunar text and flags; toString() is "yyyyMMdd", the key of setSchemeDate's map.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class CalendarDate {
    private int year, month, day, week;
    private boolean currentMonth, currentDay, weekend;
    private String lunar = "", solarTerm = "", scheme;
    private int schemeColor;
    private List<Scheme> schemes;

    public static class Scheme {
        private final int type;
        private final int schemeColor;
        private final String scheme;

        public Scheme(int type, int schemeColor, String scheme) {
            this.type = type;
            this.schemeColor = schemeColor;
            this.scheme = scheme;
        }

        public int getType() {
            return type;
        }

        public int getSchemeColor() {
            return schemeColor;
        }

        public String getScheme() {
            return scheme;
        }
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** 0 = Sunday .. 6 = Saturday. */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public boolean isWeekend() {
        return weekend;
    }

    public void setWeekend(boolean weekend) {
        this.weekend = weekend;
    }

    public String getLunar() {
        return lunar;
    }

    public void setLunar(String lunar) {
        this.lunar = lunar;
    }

    /**
     * Nothing in this stub sets the solar term, so this always returns the field's initial value.
     * In haibin's CalendarView the view fills it in when it computes the day's lunar data.
     */
    public String getSolarTerm() {
        return solarTerm;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void setSchemes(List<Scheme> schemes) {
        this.schemes = schemes;
    }

    /** The day's scheme text: the one set, else the first scheme's. */
    public String getScheme() {
        if (scheme == null && schemes != null && !schemes.isEmpty()) {
            return schemes.get(0).getScheme();
        }
        return scheme;
    }

    public int getSchemeColor() {
        if (schemeColor == 0 && schemes != null && !schemes.isEmpty()) {
            return schemes.get(0).getSchemeColor();
        }
        return schemeColor;
    }

    public boolean hasScheme() {
        return (schemes != null && !schemes.isEmpty()) || (scheme != null && !scheme.isEmpty());
    }

    /** Takes the marks of another item of the same day (null clears them). */
    public void mergeScheme(CalendarDate other) {
        scheme = other == null ? null : other.getScheme();
        schemeColor = other == null ? 0 : other.getSchemeColor();
        schemes = other == null || other.schemes == null ? null : new ArrayList<>(other.schemes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CalendarDate && ((CalendarDate) o).year == year
                && ((CalendarDate) o).month == month && ((CalendarDate) o).day == day;
    }

    @Override
    public int hashCode() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" + month : "" + month) + (day < 10 ? "0" + day : "" + day);
    }
}
