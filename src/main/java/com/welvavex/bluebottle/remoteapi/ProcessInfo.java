package com.welvavex.bluebottle.remoteapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines the process information of the client app, sent along
 * when the client registers its callback with the controller app.
 * 
 */
public class ProcessInfo implements Parcelable 
{
	/**
	 * Process ID of the client app.
	 */
	public int processId = -1;

	/**
	 * Package name of the client app.
	 */
	public String packageName	= null;
	

	/**
	 * The field order must match writeToParcel exactly: package name, then process id.
	 */
	public void readFromParcel( Parcel in )
	{
		packageName				= in.readString();
		processId				= in.readInt();
	}


	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeString( packageName );
		dest.writeInt(  processId );

	}
	
    /**
     * Rebuilds ProcessInfo on the receiving side of a parcel.
     */
    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
        @Override
		public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in);
        }

        @Override
		public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };

    
	public ProcessInfo(String parPackageName, int parProcessId)
	{
		processId		= parProcessId;
		packageName 	= parPackageName;
	}

	
    private ProcessInfo(Parcel in)
    {
    	readFromParcel(in);
    }


}
