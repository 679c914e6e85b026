/*
 * Job offer that is also a LocalAd, so code written for ads can list, store and show it. Its
 * parcel form holds every field except adresseLatLng. The date goes in as a nullable Long, the
 * three flags are packed into one boolean array, and a presence flag comes before the similar
 * jobs. Those similar jobs are a nested typed list rebuilt with this class's own CREATOR.
 * readFromParcel is the only reader and must mirror writeToParcel step by step; adding a field
 * means adding it at the same position in both.
 */
package com.quabedor.android.cadremploi.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.business.LocalAgency;
import com.quabedor.android.base.business.OptionTag;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A job offer. The parsers fill the public fields and the RSS setters; id() is the local row id
 * once the job is saved in the JOB table, idstr() the offer id. The real-estate accessors of
 * LocalAd have no job counterpart and return null, 0 or false.
 */
public class Job implements LocalAd {

	/**
	 * Offer id from the server, returned by idstr() and stored in the OFFERTID column of the JOB
	 * table.
	 */
	public String offertid;
	public String title;
	public String function;
	public String sector;
	public String contract;
	public String contractDuration;
	public String localization;
	public String society;
	public String logo;
	public Date publicationdate;
	public String offertdescription;
	public String enterprisedesc;
	public String postedesc;
	public String profil;
	public String contact;
	/**
	 * Parcelled together with hasVideo and isComplete in one boolean array rather than one value
	 * each.
	 */
	public boolean canApply;
	public String applyLink;
	public String dateDerniereCandidature;
	public String libelleVolumeCandidatures;
	public String adresseGoogleMaps;
	/**
	 * Found by geocoding adresseGoogleMaps when the job is shown; not parcelled.
	 */
	public LatLng adresseLatLng;
	public boolean hasVideo;
	public String video_url;
	public String video_urlAffiche;
	public String videoEntreprise_url;
	public String companyPage;
	public double viadeoRatingOverall;
	public int viadeoRatingCount;
	public String viadeoUrl;
	/**
	 * Null and empty are told apart in the parcel: null writes only a false flag and reads back as
	 * null, while an empty list reads back as an empty list.
	 */
	public List<Job> similarJobs;

	/**
	 * Set only through setLink, from the RSS item.
	 */
	private String link;
	/**
	 * Local row id as a string. It stays null until the job is saved, and JobDB.saveJob uses that
	 * null to choose between insert and update.
	 */
	private String id;
	private boolean isComplete;

	public Job() {
	}

	private Job(Parcel in) {
		readFromParcel(in);
	}

	// RSS item fields

	public void setPubDate(Date aDate) {
		this.publicationdate = aDate;
	}

	public void setTitle(String thetitle) {
		this.title = thetitle;
	}

	public void setDescription(String description) {
		this.offertdescription = description;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getLink() {
		return this.link;
	}

	public boolean hasVideo() {
		return this.hasVideo;
	}

	// LocalAd

	@Override
	public String id() {
		return this.id;
	}

	@Override
	public void setId(String aId) {
		this.id = aId;
	}

	@Override
	public String idstr() {
		return this.offertid;
	}

	@Override
	public boolean isComplete() {
		return this.isComplete;
	}

	@Override
	public void setComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	@Override
	public String thumbnaildata() {
		// The company logo is the image shown as the ad thumbnail.
		return this.logo;
	}

	@Override
	public Date creationdate() {
		// The publication date serves as the creation date; it is null when unset.
		return this.publicationdate;
	}

	@Override
	public String addesc() {
		return null;
	}

	@Override
	public Float budget_price() {
		return null;
	}

	@Override
	public int consoValue() {
		return 0;
	}

	@Override
	public int gesValue() {
		return 0;
	}

	@Override
	public LocalAgency getAgency() {
		return null;
	}

	@Override
	public boolean getChargesIncluded() {
		return false;
	}

	@Override
	public String getContactEmail() {
		return null;
	}

	@Override
	public String getContactPhone() {
		return null;
	}

	@Override
	public String getCreationDate() {
		return null;
	}

	@Override
	public String getModificationDate() {
		return null;
	}

	@Override
	public String goodtype() {
		return null;
	}

	@Override
	public String loc_citylabel() {
		return null;
	}

	@Override
	public String loc_departmentcode() {
		return null;
	}

	@Override
	public String loc_postalcode() {
		return null;
	}

	@Override
	public Date modificationdate() {
		return null;
	}

	@Override
	public Float nbrooms() {
		return null;
	}

	@Override
	public boolean newClassified() {
		return false;
	}

	@Override
	public ArrayList<OptionTag> optionsdata() {
		return null;
	}

	@Override
	public Integer photoCount() {
		return null;
	}

	@Override
	public ArrayList<String> photosdata() {
		return null;
	}

	@Override
	public String price() {
		return null;
	}

	@Override
	public Float surface() {
		return null;
	}

	@Override
	public String contact_address() {
		return null;
	}

	@Override
	public String contact_city() {
		return null;
	}

	@Override
	public String contact_corporatename() {
		return null;
	}

	@Override
	public String contact_customerid() {
		return null;
	}

	@Override
	public String contact_logo() {
		return null;
	}

	@Override
	public String contact_mail() {
		return null;
	}

	@Override
	public String contact_mobile() {
		return null;
	}

	@Override
	public String contact_name() {
		return null;
	}

	@Override
	public String contact_postalcode() {
		return null;
	}

	@Override
	public String contact_rcs() {
		return null;
	}

	@Override
	public String contact_surname() {
		return null;
	}

	@Override
	public String contact_tel() {
		return null;
	}

	// Parcelable

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match readFromParcel exactly.
		dest.writeString(this.id);
		dest.writeString(this.offertid);
		dest.writeString(this.title);
		dest.writeString(this.function);
		dest.writeString(this.sector);
		dest.writeString(this.contract);
		dest.writeString(this.contractDuration);
		dest.writeString(this.localization);
		dest.writeString(this.society);
		dest.writeString(this.logo);
		// Boxed Long through writeValue, so a null date survives the trip. For example, a date at
		// 1000 ms is written as Long 1000 and read back as new Date(1000).
		dest.writeValue(this.publicationdate != null ? this.publicationdate.getTime() : null);
		dest.writeString(this.offertdescription);
		dest.writeString(this.enterprisedesc);
		dest.writeString(this.postedesc);
		dest.writeString(this.profil);
		dest.writeString(this.contact);
		dest.writeString(this.applyLink);
		dest.writeString(this.dateDerniereCandidature);
		dest.writeString(this.libelleVolumeCandidatures);
		dest.writeString(this.adresseGoogleMaps);
		dest.writeString(this.video_url);
		dest.writeString(this.video_urlAffiche);
		dest.writeString(this.videoEntreprise_url);
		dest.writeString(this.companyPage);
		// Written as primitives with no null marker, so a job without ratings parcels as 0.0 and
		// 0.
		dest.writeDouble(this.viadeoRatingOverall);
		dest.writeInt(this.viadeoRatingCount);
		dest.writeString(this.viadeoUrl);
		dest.writeString(this.link);
		// Order inside the array is canApply, hasVideo, isComplete; readFromParcel reads indexes
		// 0, 1 and 2 in that order.
		dest.writeBooleanArray(new boolean[] {this.canApply, this.hasVideo, this.isComplete});
		// A boxed Boolean that tells the reader whether a typed list follows.
		dest.writeValue(this.similarJobs != null);
		if (this.similarJobs != null) {
			// Each similar job is written by this same method, so its own similar list is nested
			// in the same way.
			dest.writeTypedList(this.similarJobs);
		}
	}

	private void readFromParcel(Parcel in) {
		this.id = in.readString();
		this.offertid = in.readString();
		this.title = in.readString();
		this.function = in.readString();
		this.sector = in.readString();
		this.contract = in.readString();
		this.contractDuration = in.readString();
		this.localization = in.readString();
		this.society = in.readString();
		this.logo = in.readString();
		// readValue gives null when writeValue wrote null, which restores a missing date.
		Long time = (Long) in.readValue(Long.class.getClassLoader());
		this.publicationdate = time != null ? new Date(time) : null;
		this.offertdescription = in.readString();
		this.enterprisedesc = in.readString();
		this.postedesc = in.readString();
		this.profil = in.readString();
		this.contact = in.readString();
		this.applyLink = in.readString();
		this.dateDerniereCandidature = in.readString();
		this.libelleVolumeCandidatures = in.readString();
		this.adresseGoogleMaps = in.readString();
		this.video_url = in.readString();
		this.video_urlAffiche = in.readString();
		this.videoEntreprise_url = in.readString();
		this.companyPage = in.readString();
		this.viadeoRatingOverall = in.readDouble();
		this.viadeoRatingCount = in.readInt();
		this.viadeoUrl = in.readString();
		this.link = in.readString();
		// The length 3 must match the three flags written in writeToParcel.
		boolean[] flags = new boolean[3];
		in.readBooleanArray(flags);
		this.canApply = flags[0];
		this.hasVideo = flags[1];
		this.isComplete = flags[2];
		// When the flag is false, similarJobs is left null.
		if ((Boolean) in.readValue(Boolean.class.getClassLoader())) {
			this.similarJobs = in.createTypedArrayList(CREATOR);
		}
	}

	/**
	 * Parcel uses this to rebuild jobs, including the nested similar list that readFromParcel
	 * reads through it.
	 */
	public static final Parcelable.Creator<Job> CREATOR = new Parcelable.Creator<Job>() {
		public Job createFromParcel(Parcel in) {
			return new Job(in);
		}

		public Job[] newArray(int size) {
			return new Job[size];
		}
	};

}
