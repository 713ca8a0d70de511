/*
 * Holds container attributes, which are the base Attributes fields plus a system flag and a
 * Permissions object, and moves them through an Android Parcel. A null parcel means a fresh
 * object, with system false and a new default Permissions. A real parcel is read in the order
 * writeToParcel wrote it, base fields first. CREATOR rebuilds instances from a parcel.
 */
package com.jallevo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ContainerAttributes extends Attributes {

    protected boolean system;
    protected Permissions permissions;

    public ContainerAttributes() {
        super(null);
        readFromParcel(null);
    }

    public ContainerAttributes(Parcel source) {
        super(source);
        readFromParcel(source);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(system ? 1 : 0);
        // writeParcelable also records the object's class name, so the read side must use
        // readParcelable with a class loader that can load Permissions.
        dest.writeParcelable(permissions, flags);
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        if (source != null) {
            system = source.readInt() == 1;
            permissions = source.readParcelable(Permissions.class.getClassLoader());
        } else {
            system = false;
            permissions = new Permissions();
        }
    }

    public static final Parcelable.Creator<ContainerAttributes> CREATOR = new Parcelable.Creator<ContainerAttributes>() {
        @Override
        public ContainerAttributes createFromParcel(Parcel source) {
            return new ContainerAttributes(source);
        }

        @Override
        public ContainerAttributes[] newArray(int size) {
            return new ContainerAttributes[size];
        }
    };

    public boolean isSystem() {
        return system;
    }

    public void setSystem(boolean system) {
        this.system = system;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public void setPermissions(Permissions permissions) {
        this.permissions = permissions;
    }
}
