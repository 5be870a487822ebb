package moneymanager.kuupera.com.moneymanager.pojo;

/**
 * One row of the details list: a label, its total and the colour of its chart line.
 */
public class DetailItem {
    private String label;
    private int line;
    private Double value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLine() {
        return line;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
