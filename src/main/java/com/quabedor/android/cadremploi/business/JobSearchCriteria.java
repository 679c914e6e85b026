/*
 * Holds one saved ad search: its id, name, last execution date, ad and updated-ad counts, a notify
 * flag, and the JobSearch it runs. The search can leave the object in two ways. getParametersdata
 * and setParametersdata turn the JobSearch into and out of a protobuf byte array. writeToParcel
 * and readFromParcel carry every field through an Android Parcel in one fixed order. The counts
 * are boxed and may be null, and their getters report null as 0.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.base.business.AdSearchCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * Saved job search; its JobSearch parameters are stored protobuf-serialized.
 */
public class JobSearchCriteria implements Parcelable, AdSearchCriteria {
	
	public String id;
	public Date execdate;
	public String name;
	public Integer nbupdatedads;
	public Boolean notified = true;
	public Integer nbads;
	public JobSearch jobSearch;
	
	public JobSearchCriteria() {
	}
	
    private JobSearchCriteria(Parcel in) {  
        // Must be in the same order as writing in order to 'de-serialize' properly
        readFromParcel(in);
    }
	
    @Override
    public String getName() {
        return this.name;
    }
    
    @Override
    public void setName(String name) {
        this.name = name;
        // change the name only.
    }
    
	/**
	 * Requires jobSearch to be set. On an IOException the stack trace is printed and null is
	 * returned instead of bytes.
	 */
	public byte[] getParametersdata() {
		
		byte[] output = null;
		
		try {
			ByteArrayOutputStream json = new ByteArrayOutputStream();
			jobSearch.writeProtobuf(json);
			
			output = json.toByteArray();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return output;
	}
	public void setParametersdata(byte[] params) {
		
		// A null array leaves the current jobSearch as it is. Otherwise a fresh JobSearch replaces
		// it before reading, so a read that fails still discards the previous search.
		if(params != null) {
			
			try {
				jobSearch = new JobSearch();
				jobSearch.readProtobuf(new ByteArrayInputStream(params));
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Stores the numeric id as text, so 42 becomes "42", the same form that setId(String) and
	 * getId use.
	 */
	public void setId(int id) {
		this.id = String.valueOf(id);
	}
	public void setExecDate(long l) {
		this.execdate = new Date(l);
	}
	@Override
	public void setNbAds(int nbads) {
		this.nbads = nbads;
	}
	@Override
	public int getNbupdatedads() {
		return this.nbupdatedads != null ? this.nbupdatedads : 0;
	}
	@Override
	public boolean isNotified() {
		return notified;
	}
	
	@Override
	public void setIsNotified(boolean notified) {
		this.notified = notified;
	}
	public void setNbUpdatedAds(int nbupdatedads) {
		this.nbupdatedads = nbupdatedads;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public Date getExecDate() {
		return execdate;
	}
	@Override
	public String getId() {
		return id;
	}
	@Override
	public AdSearch getLocalAdSearch() {
		return jobSearch;
	}
	@Override
	public void setExecDate(Date execDate) {
		execdate = execDate;
	}
	@Override
	public void setId(String id) {
		this.id = id;
	}
	@Override
	public void setLocalAdSearch(AdSearch search) {
		jobSearch = (JobSearch)search;
	}
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeSerializable(execdate);
        dest.writeString(name);
        // Null counts are written as 0, so after a round trip a null nbads reads back as 0 rather
        // than null; getNbAds returns 0 in both cases.
        dest.writeInt(nbads != null ? nbads : 0);
        dest.writeInt(nbupdatedads != null ? nbupdatedads : 0);
        dest.writeParcelable(jobSearch, flags);
        // The Boolean is sent as one byte, 1 for true and 0 for false, and readFromParcel treats
        // only 1 as true.
        dest.writeByte((byte) (notified ? 1 : 0));
    }
		
    private void readFromParcel(Parcel src) {
        id = src.readString();
        execdate = (Date) src.readSerializable();
        name = src.readString();
        nbads = src.readInt();
        nbupdatedads = src.readInt();
        jobSearch = (JobSearch) src.readParcelable(JobSearch.class.getClassLoader());
        notified = src.readByte() == 1;
    }

    public static final Parcelable.Creator<JobSearchCriteria> CREATOR = new Parcelable.Creator<JobSearchCriteria>() {
        @Override
        public JobSearchCriteria createFromParcel(Parcel in) {
            return new JobSearchCriteria(in);
        }

        @Override
        public JobSearchCriteria[] newArray(int size) {
            return new JobSearchCriteria[size];
        }
    };
	@Override
	public int getNbAds() {
		return this.nbads != null ? this.nbads : 0;
	}		
}
