/*
 * Describes a company profile page: identity, headcount and demographics, turnover, address, cover
 * media, image and video galleries, social links, a Viadeo block with reviews, and the top job
 * categories with their offer counts. It is a bean of getters and setters that can travel in an
 * Android Parcel. writeToParcel writes every field, and the Parcel constructor reads them back in
 * exactly the same sequence, with nested objects going through writeValue and writeList. Equality
 * and hashing look only at shortName.
 */
package com.quabedor.android.cadremploi.business.companyPage;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CompanyPage implements Parcelable{

    /**
     * Not used by equals or hashCode; only shortName is.
     */
    private String companyId;
    private String shortName;
    private Integer employeesCount;
    private String webSiteUrl;
    private Integer creationDate;
    private Integer femalePercentage;
    private Integer malePercentage;
    private Integer ageAverage;
    /**
     * Held as a Long rather than an Integer, so values beyond the Integer range fit; the Parcel
     * constructor casts it back to Long.
     */
    private Long turnover;
    private String status;
    private String industry;
    /**
     * Public as well as reachable through getAddress and setAddress, so callers may read or
     * replace it either way.
     */
    public Address address;
    private Video coverVideo;
    private String coverImage;
    private String background;
    /**
     * The lists start empty rather than null because the Parcel constructor relies on it: readList
     * fills an existing list instead of creating one.
     */
    private List<String> images = new ArrayList<>();
    private List<String> featuredImages = new ArrayList<>();
    private List<Video> videos = new ArrayList<>();
    private List<String> quotes = new ArrayList<>();
    private List<Video> employeesVideos = new ArrayList<>();
    private String facebookUrl;
    private String twitterUrl;
    private String viadeoUrl;
    private String name;
    private String description;
    private String tagline;
    private String logoUrl;
    private Boolean recruiting;
    private Viadeo viadeo;
    private Integer offersCount;
    private List<TopJobCategory> topJobCategories = new ArrayList<>();
    
    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getEmployeesCount() {
        return employeesCount;
    }

    public void setEmployeesCount(Integer employeesCount) {
        this.employeesCount = employeesCount;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public Integer getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Integer creationDate) {
        this.creationDate = creationDate;
    }

    public Integer getFemalePercentage() {
        return femalePercentage;
    }

    public void setFemalePercentage(Integer femalePercentage) {
        this.femalePercentage = femalePercentage;
    }

    public Integer getMalePercentage() {
        return malePercentage;
    }

    public void setMalePercentage(Integer malePercentage) {
        this.malePercentage = malePercentage;
    }

    public Integer getAgeAverage() {
        return ageAverage;
    }

    public void setAgeAverage(Integer ageAverage) {
        this.ageAverage = ageAverage;
    }

    public Long getTurnover() {
        return turnover;
    }

    public void setTurnover(Long turnover) {
        this.turnover = turnover;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Video getCoverVideo() {
        return coverVideo;
    }

    public void setCoverVideo(Video coverVideo) {
        this.coverVideo = coverVideo;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    /**
     * Returns the list held by this page, not a copy, so a caller that adds to it changes this
     * page and what writeToParcel sends next; the same holds for every list getter here.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * Replaces the list reference outright, so the list passed in is shared with the caller from
     * then on.
     */
    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getFeaturedImages() {
        return featuredImages;
    }

    public void setFeaturedImages(List<String> featuredImages) {
        this.featuredImages = featuredImages;
    }

    public List<Video> getVideos() {
        return videos;
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public List<String> getQuotes() {
        return quotes;
    }

    public void setQuotes(List<String> quotes) {
        this.quotes = quotes;
    }

    public List<Video> getEmployeesVideos() {
        return employeesVideos;
    }

    public void setEmployeesVideos(List<Video> employeesVideos) {
        this.employeesVideos = employeesVideos;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public String getTwitterUrl() {
        return twitterUrl;
    }

    public void setTwitterUrl(String twitterUrl) {
        this.twitterUrl = twitterUrl;
    }

    public String getViadeoUrl() {
        return viadeoUrl;
    }

    public void setViadeoUrl(String viadeoUrl) {
        this.viadeoUrl = viadeoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public Boolean getRecruiting() {
        return recruiting;
    }

    public void setRecruiting(Boolean recruiting) {
        this.recruiting = recruiting;
    }

    public Viadeo getViadeo() {
        return viadeo;
    }

    public void setViadeo(Viadeo viadeo) {
        this.viadeo = viadeo;
    }

    public Integer getOffersCount() {
        return offersCount;
    }

    public void setOffersCount(Integer offersCount) {
        this.offersCount = offersCount;
    }

    public List<TopJobCategory> getTopJobCategories() {
        return topJobCategories;
    }

    public void setTopJobCategories(List<TopJobCategory> topJobCategories) {
        this.topJobCategories = topJobCategories;
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them. Moving, adding or removing a
     * field on one side without the other shifts every later value and gives wrong casts or wrong
     * values.
     */
    protected CompanyPage(Parcel in) {
        companyId = (String) in.readValue(String.class.getClassLoader());
        shortName = (String) in.readValue(String.class.getClassLoader());
        employeesCount = (Integer) in.readValue(Integer.class.getClassLoader());
        webSiteUrl = (String) in.readValue(String.class.getClassLoader());
        creationDate = (Integer) in.readValue(Integer.class.getClassLoader());
        femalePercentage = (Integer) in.readValue(Integer.class.getClassLoader());
        malePercentage = (Integer) in.readValue(Integer.class.getClassLoader());
        ageAverage = (Integer) in.readValue(Integer.class.getClassLoader());
        turnover = (Long) in.readValue(Long.class.getClassLoader());
        status = (String) in.readValue(String.class.getClassLoader());
        industry = (String) in.readValue(String.class.getClassLoader());
        // Address, Video and Viadeo go through writeValue, which accepts only types Parcel knows,
        // such as Parcelable or Serializable ones; the class loaders given here let readValue find
        // them.
        address = (Address) in.readValue(Address.class.getClassLoader());
        coverVideo = (Video) in.readValue(Video.class.getClassLoader());
        coverImage = (String) in.readValue(String.class.getClassLoader());
        background = (String) in.readValue(String.class.getClassLoader());
        // readList appends to the list already present, which is the empty list from the field
        // initializer, so each list arrives with exactly the elements written.
        in.readList(images, String.class.getClassLoader());
        in.readList(featuredImages, String.class.getClassLoader());
        in.readList(videos, Video.class.getClassLoader());
        in.readList(quotes, String.class.getClassLoader());
        in.readList(employeesVideos, Video.class.getClassLoader());
        facebookUrl = (String) in.readValue(String.class.getClassLoader());
        twitterUrl = (String) in.readValue(String.class.getClassLoader());
        viadeoUrl = (String) in.readValue(String.class.getClassLoader());
        name = (String) in.readValue(String.class.getClassLoader());
        description = (String) in.readValue(String.class.getClassLoader());
        tagline = (String) in.readValue(String.class.getClassLoader());
        logoUrl = (String) in.readValue(String.class.getClassLoader());
        // Boxed values go through readValue and writeValue, which keep null as null, so an unknown
        // count or flag stays unknown after the round trip.
        recruiting = (Boolean) in.readValue(Boolean.class.getClassLoader());
        viadeo = (Viadeo) in.readValue(Viadeo.class.getClassLoader());
        offersCount = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each TopJobCategory is rebuilt through its own CREATOR, found with the class loader
        // given here.
        in.readList(topJobCategories, TopJobCategory.class.getClassLoader());
    }
    
    /**
     * Leaves every scalar field null and every list empty, ready for setters to fill.
     */
    public CompanyPage() {
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order below is the contract that the Parcel constructor reads against.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(companyId);
        dest.writeValue(shortName);
        dest.writeValue(employeesCount);
        dest.writeValue(webSiteUrl);
        dest.writeValue(creationDate);
        dest.writeValue(femalePercentage);
        dest.writeValue(malePercentage);
        dest.writeValue(ageAverage);
        dest.writeValue(turnover);
        dest.writeValue(status);
        dest.writeValue(industry);
        dest.writeValue(address);
        dest.writeValue(coverVideo);
        dest.writeValue(coverImage);
        dest.writeValue(background);
        dest.writeList(images);
        dest.writeList(featuredImages);
        dest.writeList(videos);
        dest.writeList(quotes);
        dest.writeList(employeesVideos);
        dest.writeValue(facebookUrl);
        dest.writeValue(twitterUrl);
        dest.writeValue(viadeoUrl);
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(tagline);
        dest.writeValue(logoUrl);
        dest.writeValue(recruiting);
        dest.writeValue(viadeo);
        dest.writeValue(offersCount);
        dest.writeList(topJobCategories);
    }
    
    /**
     * Android looks up this static CREATOR field to rebuild a page from a Parcel; newArray only
     * allocates an array of nulls.
     */
    public static final Parcelable.Creator<CompanyPage> CREATOR = new Parcelable.Creator<CompanyPage>() {
        @Override
        public CompanyPage createFromParcel(Parcel in) {
            return new CompanyPage(in);
        }

        @Override
        public CompanyPage[] newArray(int size) {
            return new CompanyPage[size];
        }
    };

    /**
     * Two company pages are equal when their short names match.
     */
    @Override
    public boolean equals(Object o) {
        // Two pages whose shortName is null are equal, and a page never equals null or an object
        // of another class. For example, pages with companyId 1 and 2 but the same shortName "abc"
        // are equal, so a HashSet keeps only one of them.
        if(o instanceof CompanyPage && (shortName == null
                ? ((CompanyPage)o).shortName == null
                : shortName.equals(((CompanyPage)o).shortName)))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Hashes shortName only, matching equals: a null shortName gives 0, and equal short names
        // always give equal hashes.
        return shortName == null ? 0 : shortName.hashCode();
    }
}
