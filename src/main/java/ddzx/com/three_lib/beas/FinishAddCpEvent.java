/*
 * Event object carrying one cpResult string, set by the constructor and readable or replaceable
 * through the getter, setter or public field.
 */
package ddzx.com.three_lib.beas;

public class FinishAddCpEvent {
    public String cpResult;

    public FinishAddCpEvent(String cpResult) {
        this.cpResult = cpResult;
    }

    public String getCpResult() {
        return cpResult;
    }

    public void setCpResult(String cpResult) {
        this.cpResult = cpResult;
    }
}
