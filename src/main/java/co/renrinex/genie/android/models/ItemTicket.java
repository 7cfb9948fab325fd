/*
 * Holds a ticket with a value, a code, an int code status and the event it belongs to. It can be
 * passed between screens as a Parcelable, with the event nested as an ItemEvent.
 */
package co.renrinex.genie.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemTicket implements Parcelable {
    private String value;
    private String code;
    private int codeStatus;
    private ItemEvent event;

    /**
     * This has to read in the order writeToParcel writes: value, code, code status, then the
     * event.
     */
    protected ItemTicket(Parcel in) {
        value = in.readString();
        code = in.readString();
        codeStatus = in.readInt();
        // ItemEvent's class loader is used to find the nested event's class; a null event reads
        // back as null.
        event = in.readParcelable(ItemEvent.class.getClassLoader());
    }

    public static final Creator<ItemTicket> CREATOR = new Creator<ItemTicket>() {
        @Override
        public ItemTicket createFromParcel(Parcel in) {
            return new ItemTicket(in);
        }

        @Override
        public ItemTicket[] newArray(int size) {
            return new ItemTicket[size];
        }
    };

    public String getValue() {
        return value;
    }

    public String getCode() {
        return code;
    }

    public int getCodeStatus() {
        return codeStatus;
    }

    public ItemEvent getEvent() {
        return event;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(value);
        dest.writeString(code);
        dest.writeInt(codeStatus);
        dest.writeParcelable(event, flags);
    }
}
