/*
 * Fills a Job from an RSS-style XML detail response, including its list of similar jobs. Plain RSS
 * elements with no namespace set the title, description, link and publication date, while
 * namespaced elements set the offer details. Start tags flip state flags for the item, the
 * similar-jobs block and the two video blocks. End tags then write their text into currentJob
 * according to those flags. The job filled is either one supplied through setLocalAd or a new one
 * made by createResultObject.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.common.net.Parser;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParserException;

public class JobDetailParser extends XMLParser<Job> implements Parser<Job>{
	
	private Job currentJob;
	/**
	 * Set by an item start tag in any namespace and cleared by the item end tag in the plain RSS
	 * branch; end-tag fields are stored only while it is true.
	 */
	private boolean isParsingItem=false;
	private boolean isParsingOffresSimilaires=false;
	/**
	 * The two video flags are set so that only one is on at a time, and they decide where url end
	 * tags are stored.
	 */
	private boolean isParsingVideo=false;
	private boolean isParsingVideoEntreprise=false;
	
	/**
	 * Expects English day and month names in the form 'Day, dd Mon yyyy HH:mm:ss zone'; text that
	 * does not match throws ParseException out of parse.
	 */
	protected static SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);

	@Override
	protected void parserDidStartTag(String uri, String localName) {
		super.parserDidStartTag(uri, localName);
		if (localName.equals("item")) {
			isParsingItem = true;
		} else if (uri.equals("http://cadremploi.fr")) {
			if (localName.equals("offresSimilaires")) {
				isParsingOffresSimilaires = true;
				result.similarJobs = new ArrayList<Job>();
			} else if (isParsingOffresSimilaires && localName.equals("offreSimilaire")) {
				// currentJob now points at this similar job, so the end-tag fields that follow go
				// to it rather than to the main job; nothing switches it back to the main job.
				currentJob = new Job();
				result.similarJobs.add(currentJob);
			} else if (localName.equals("video")) {
				isParsingVideo = true;
				isParsingVideoEntreprise = false;
			} else if (localName.equals("videoEntreprise")) {
				isParsingVideoEntreprise = true;
				isParsingVideo = false;
			}
		}
	}
	
	protected void parserDidEndTag(String uri, String localName, String currentString) throws ParseException {
		super.parserDidEndTag(uri, localName, currentString);
		if (isParsingItem && currentJob != null) {
			// An empty or null uri marks plain RSS elements; any other element is read only if it
			// is in the namespace checked below.
			if (uri == null || uri.length()==0) {
				//RSS root
				if (localName.equals("item")) {
					isParsingItem = false;
				} else if (localName.equals("pubDate")) {
					Date pd;
                    pd = dateFormat.parse(currentString);
					currentJob.setPubDate(pd);
				} else if (localName.equals("title")) {
					currentJob.setTitle(currentString);
				} else if (localName.equals("description")) {
					currentJob.setDescription(currentString);
				} else if (localName.equals("link")) {
					if (currentString != null) {
						currentJob.setLink(currentString);
					}
				}
			} else {
				if (uri.equals("http://cadremploi.fr")) {
					if (localName.equals("society")) {
						currentJob.society = currentString;
					} else if (localName.equals("function")) {
						currentJob.function = currentString;
					} else if (localName.equals("sector")) {
						currentJob.sector = currentString;
					} else if (localName.equals("contract")) {
						currentJob.contract = currentString;
					} else if (localName.equals("localization")) {
						currentJob.localization = currentString;
					} else if (localName.equals("offerId")) {
						currentJob.offertid = currentString;
					} else if (localName.equals("logo")) {
						currentJob.logo = currentString;
					} else if (localName.equals("video")) {
						// Only the exact text '1' means true; the postuler check below uses the
						// same rule and also tolerates null.
						currentJob.hasVideo = currentString.equals("1");
					} else if (localName.equals("entreprise")) {
						currentJob.enterprisedesc = currentString;
					} else if (localName.equals("poste")) {
						currentJob.postedesc = currentString;
					} else if (localName.equals("profil")) {
						currentJob.profil = currentString;
					} else if (localName.equals("contact")) {
						currentJob.contact = currentString;
					} else if (localName.equals("postuler")) {
						currentJob.canApply = "1".equals(currentString);
					} else if (localName.equals("dureeContrat")) {
						currentJob.contractDuration = currentString;
					} else if (localName.equals("urlPostuler")) {
						currentJob.applyLink = currentString;
					} else if (localName.equals("dateDerniereCandidature")) {
						currentJob.dateDerniereCandidature = currentString;
					} else if (localName.equals("libelleVolumeCandidatures")) {
						currentJob.libelleVolumeCandidatures = currentString;
					} else if (localName.equals("adresseGoogleMaps")) {
						currentJob.adresseGoogleMaps = currentString;
					}  else if (localName.equals("offresSimilaires")) {
						isParsingOffresSimilaires = false;
					} else if (localName.equals("video")) {
						isParsingVideo = false;
					} else if (localName.equals("videoEntreprise")) {
						isParsingVideoEntreprise = false;
					} else if (localName.equals("url")) {
						// A url goes to the job video or the company video depending on which flag
						// is set; when neither flag is set, the url is dropped.
						if (isParsingVideo) {
							currentJob.video_url = currentString;
						} else if (isParsingVideoEntreprise) {
							currentJob.videoEntreprise_url = currentString;
						}
					} else if (localName.equals("urlAffiche")) {
                        if (isParsingVideo) {
                            currentJob.video_urlAffiche = currentString;
                        }
                    }
                    // Entreprise info
					else if (localName.equals("companyPage"))
                        currentJob.companyPage = currentString;

                    else if (localName.equals("viadeoRatingOverall"))
                        currentJob.viadeoRatingOverall = Double.parseDouble(currentString);

                    else if (localName.equals("viadeoRatingCount"))
                        currentJob.viadeoRatingCount = Integer.parseInt(currentString);

                    else if (localName.equals("viadeoUrl"))
                        currentJob.viadeoUrl = currentString;

				}
			}
		}
	}

	@Override
	public Job parse(String stringToParse) throws XmlPullParserException, IOException, ParseException {
		Job job = parseXml(new StringReader(stringToParse));
		return job;
	}

	@Override
	protected Job createResultObject() {
		// A job supplied through setLocalAd is reused, so parsing fills it in place; otherwise a
		// new Job is created and kept for the rest of parsing.
		if (currentJob == null) {
			currentJob = new Job();
		}
		return currentJob;
	}
	
	public void setLocalAd(LocalAd ad) {
		// The cast throws ClassCastException unless the ad is actually a Job.
		currentJob = (Job) ad;
	}
}
