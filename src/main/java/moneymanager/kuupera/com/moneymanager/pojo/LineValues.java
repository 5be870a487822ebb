/*
 * Holds a list of float values, and the constructor and the setter store the list reference as
 * given.
 */
package moneymanager.kuupera.com.moneymanager.pojo;

import java.util.ArrayList;

public class LineValues {
    ArrayList <Float> lineValues;

    public ArrayList<Float> getLineValues() {
        return lineValues;
    }

    public void setLineValues(ArrayList<Float> lineValues) {
        this.lineValues = lineValues;
    }

    public LineValues (ArrayList<Float> lineValues){
        this.lineValues=lineValues;
    }
}
