package moneymanager.kuupera.com.moneymanager.pojo;

/**
 * A label and its total as read from the provider.
 */
public class DetailItemSQL {
    private String label;
    private Double value;

    public DetailItemSQL(String label, Double value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public Double getValue() {
        return value;
    }
}
