/*
 * Holds job search criteria (contract, function, sector and location code lists, plus keywords,
 * salary bounds and company) and turns them into a URL query string, a Parcel or a protobuf
 * message. getUrlParameters builds the query from each non-empty criterion in a fixed order, and
 * getUrlParametersForFCNS supplies a default when the search is empty. The Parcel pair writes and
 * reads all eight fields in the same order, while the protobuf pair carries every field except
 * company. Several AdSearch methods are implemented as no-ops.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.quabedor.android.base.business.AdSearch;
import com.quabedor.android.cadremploi.business.protobuf.ProtobufJobSearch;

import fr.solnera.android.core.text.StringUtil;
import fr.solnera.android.core.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

public class JobSearch implements Parcelable, Serializable, AdSearch {
	private static final String TAG = "JobSearch";
	private static final long serialVersionUID = 1229036673096812607L;
	
	public ArrayList<String> contracts = new ArrayList<String>();
	public ArrayList<String> functions = new ArrayList<String>();
	public ArrayList<String> sectors = new ArrayList<String>();
	public ArrayList<String> localisations = new ArrayList<String>();
	
	public String keyWords;
	public String minSalary;
	public String maxSalary;
	
	public String company;
	
	/**
	 * Only the keywords depend on this flag; it starts true and nothing in this class changes it.
	 */
	private boolean mEncodeKeywords = true;
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public JobSearch() {
		
	}
	
	private JobSearch(Parcel in) {
		this.readFromParcel(in);
	}
	
	/**
	 * Parameters always appear in the order T, S, F, L, K, Mi, Ma, E, joined by "&" through
	 * previousParamPresent. Each list is sorted on a copy, so the fields keep their order and the
	 * same selection always yields the same string. Example: contracts ["CDI","CDD"] with keywords
	 * "chef projet" give "T=CDD,CDI&K=chef+projet". List values and salaries are not URL-encoded.
	 * With no criteria the result is an empty string.
	 */
	public String getUrlParameters() {
		StringBuilder builder = new StringBuilder();
		
		boolean previousParamPresent = false;
		
		List<String> selection;
		if (!this.contracts.isEmpty()) {
			selection = new ArrayList<String>(this.contracts);
			Collections.sort(selection);
			builder.append("T=");
			StringUtil.appendStringListSeparatedByStringToStringBuilder(selection,",", builder);
			previousParamPresent = true;
		}
		
		if (!this.sectors.isEmpty()) {
			if (previousParamPresent) {
				builder.append("&");
			}
			selection = new ArrayList<String>(this.sectors);
			Collections.sort(selection);
			builder.append("S=");
			StringUtil.appendStringListSeparatedByStringToStringBuilder(selection,",", builder);
			previousParamPresent = true;
		}
		
		if (!this.functions.isEmpty()) {
			if (previousParamPresent) {
				builder.append("&");
			}
			selection = new ArrayList<String>(this.functions);
			Collections.sort(selection);
			builder.append("F=");
			StringUtil.appendStringListSeparatedByStringToStringBuilder(selection,",", builder);
			previousParamPresent = true;
		}
		
		if (!this.localisations.isEmpty()) {
			if (previousParamPresent) {
				builder.append("&");
			}
			selection = new ArrayList<String>(this.localisations);
			Collections.sort(selection);
			builder.append("L=");
			StringUtil.appendStringListSeparatedByStringToStringBuilder(selection,",", builder);
			previousParamPresent = true;
		}
		
		if (this.keyWords != null && this.keyWords.length() > 0) {
			if (previousParamPresent) {
				builder.append("&");
			}
			String keywords = this.keyWords;
			if (mEncodeKeywords) {
				try {
					// If encoding fails, the raw keywords are appended instead.
					keywords = URLEncoder.encode(this.keyWords, "UTF-8");
				} catch (UnsupportedEncodingException ex) {
					// NOP
				}
			}
			builder.append("K=").append(keywords);
			previousParamPresent = true;
		}
		if (this.minSalary != null && this.minSalary.length() > 0) {
			if (previousParamPresent) {
				builder.append("&");
			}
			// Salaries are appended as they are, without encoding.
			builder.append("Mi=").append(this.minSalary);
			previousParamPresent = true;
		}
		if (this.maxSalary != null && this.maxSalary.length() > 0) {
			if (previousParamPresent) {
				builder.append("&");
			}
			builder.append("Ma=").append(this.maxSalary);
			previousParamPresent = true;
		}
		if (this.company != null && this.company.length() > 0) {
			if (previousParamPresent) {
				builder.append("&");
			}
			String company = this.company;
			try {
				company = URLEncoder.encode(this.company, "UTF-8");
			} catch (UnsupportedEncodingException ex) {
				// NOP
			}
			// Company is always the last parameter, so previousParamPresent is not updated after
			// it.
			builder.append("E=").append(company);
		}
		Log.d(TAG, "getUrlParameters: " + builder.toString());
		return builder.toString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// readFromParcel reads the fields back in exactly this order, so the two methods must
		// change together.
		dest.writeStringList(this.contracts);
		dest.writeStringList(this.functions);
		dest.writeStringList(this.sectors);
		dest.writeStringList(this.localisations);
		dest.writeString(this.keyWords);
		dest.writeString(this.minSalary);
		dest.writeString(this.maxSalary);
		dest.writeString(this.company);
	}

	private void readFromParcel(Parcel in) {
		in.readStringList(this.contracts);
		in.readStringList(this.functions);
		in.readStringList(this.sectors);
		in.readStringList(this.localisations);
		this.keyWords = in.readString();
		this.minSalary = in.readString();
		this.maxSalary = in.readString();
		this.company = in.readString();
	}

	public static final Parcelable.Creator<JobSearch> CREATOR = new Parcelable.Creator<JobSearch>() {
		public JobSearch createFromParcel(Parcel in) {
			return new JobSearch(in);
		}

		public JobSearch[] newArray(int size) {
			return new JobSearch[size];
		}
	};

	@SuppressWarnings("resource")
	public void writeProtobuf(OutputStream os) throws IOException {
			// The builder's setters do not accept null, so unset strings are skipped and read back
			// as null through the has* checks in readProtobuf. Company is not written here.
			ProtobufJobSearch.JobSearch.Builder builder = ProtobufJobSearch.JobSearch.newBuilder();
			builder.addAllContracts(contracts);
			builder.addAllFunctions(functions);
			builder.addAllLocalisations(localisations);
			builder.addAllSectors(sectors);
			if (this.keyWords != null) {
				builder.setKeyWords(this.keyWords);
			}
			if (this.minSalary != null) {
				builder.setMinSalary(this.minSalary);
			}
			if (this.maxSalary != null) {
				builder.setMaxSalary(this.maxSalary);
			}
			
			builder.build().writeTo(os);
	}

	@SuppressWarnings("resource")
	public void readProtobuf(InputStream is) throws IOException {
		ProtobufJobSearch.JobSearch.Builder builder = ProtobufJobSearch.JobSearch.newBuilder();
		// Reads the whole stream into one message. The lists are then cleared and refilled, and
		// the strings are reset to null when absent, so nothing from the previous state survives
		// except company, which is left unchanged.
		builder.mergeFrom(is);
		ProtobufJobSearch.JobSearch jobSearch = builder.build();
		contracts.clear();
		contracts.addAll(jobSearch.getContractsList());
		functions.clear();
		functions.addAll(jobSearch.getFunctionsList());
		localisations.clear();
		localisations.addAll(jobSearch.getLocalisationsList());
		sectors.clear();
		sectors.addAll(jobSearch.getSectorsList());
		keyWords = null;
		if (jobSearch.hasKeyWords()) {
			keyWords = jobSearch.getKeyWords();
		}
		minSalary = null;
		if (jobSearch.hasMinSalary()) {
			minSalary = jobSearch.getMinSalary();
		}
		maxSalary = null;
		if (jobSearch.hasMaxSalary()) {
			maxSalary = jobSearch.getMaxSalary();
		}
	}

	/**
	 * Transaction type has no state in this class: the getter always returns null and the setter
	 * ignores its argument.
	 */
	@Override
	public String getTransactionType() {
		return null;
	}

	@Override
	public void setTransactionType(String transactionType) {
	}

	@Override
	public String getUrlParametersForFCNS() {
		String searchParameters = this.getUrlParameters();
		if (searchParameters != null) {
			if (searchParameters.isEmpty()) {
				// An empty search becomes "Mi=0000", so the request always carries at least one
				// parameter; e.g. a search with only keywords "java" stays "K=java".
				searchParameters = "Mi=0000";
			}
		}
		Log.d(TAG, "getUrlParametersForFCNS: " + searchParameters);
		return searchParameters;
	}

	@Override
	public void setLocalisations(ArrayList<String> localisations, String postCode, String cityName, String origin) {
	}

	@Override
	public void addObserver(Observer o) {
	}

	@Override
	public void setRadiusMapDisplay(String radiusMapDisplay) {
	}

}
