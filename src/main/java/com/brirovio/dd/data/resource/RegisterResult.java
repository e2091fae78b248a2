/*
 * Carries the outcome of a registration attempt: an int result code plus, depending on the
 * constructor used, a Checkin, a message, or third-party registration info with a message. Fields
 * the chosen constructor does not set stay null, and nothing changes after construction since only
 * getters are exposed.
 */
package com.brirovio.dd.data.resource;

import com.brirovio.dd.data.model.Checkin;
import com.brirovio.dd.data.model.ThirdPartRegisterInfo;

public class RegisterResult {
    private int resultCode;
    private Checkin checkin;
    private String message;
    private ThirdPartRegisterInfo thirdPartInfo;

    public RegisterResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Checkin getCheckin() {
        return checkin;
    }

    public String getMessage() {
        return message;
    }

    public ThirdPartRegisterInfo getThirdPartInfo() {
        return thirdPartInfo;
    }

    public RegisterResult(int resultCode, Checkin checkin) {
        this.resultCode = resultCode;
        this.checkin = checkin;
    }

    public RegisterResult(int resultCode, String message) {
        this.resultCode = resultCode;
        this.message = message;
    }

    /**
     * Only constructor that sets thirdPartInfo; checkin stays null here.
     */
    public RegisterResult(int resultCode, ThirdPartRegisterInfo info, String message) {
        this.resultCode = resultCode;
        this.message = message;
        this.thirdPartInfo = info;
    }
}
