/*
 * Builds a list result from XML by creating a Job at each item start tag, forwarding the tags
 * inside that item to a shared JobDetailParser that fills the Job, and appending the Job to the
 * result's ad list at the item end tag. Each new Job is bound to the detail parser through
 * setLocalAd before any of its tags reach it. parse wraps the XML string in a StringReader for
 * parseXml.
 */
package com.quabedor.android.cadremploi.xml;

import com.quabedor.android.base.business.LocalAd;
import com.quabedor.android.base.server.IAdListService;
import com.quabedor.android.cadremploi.business.Job;
import com.quabedor.android.common.net.Parser;
import com.google.inject.Inject;

import fr.solnera.android.core.xml.XMLParser;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * This class parses a list of jobs, one Job per <item> tag.
 */
public class JobListParser extends XMLParser<IAdListService.IAdListServiceResult<LocalAd>> implements Parser<IAdListService.IAdListServiceResult<LocalAd>> {

   private JobDetailParser mJobDetailParser;

   /**
    * Gates the forwarding of start tags: set at an item start and cleared at its end, so start
    * tags outside any item never reach the detail parser.
    */
   private boolean isParsingItem = false;

   @Inject
   public JobListParser(JobDetailParser detailParser) {
      mJobDetailParser = detailParser;
   }

   /**
    * Job currently being parsed.
    */
   protected Job currentJob;

   @Override
   protected void parserDidStartTag( String namespace, String localName) {

      super.parserDidStartTag(namespace, localName);
      if (localName.equals("item")) {
         isParsingItem = true;
         currentJob = new Job();
         mJobDetailParser.setLocalAd(currentJob);
      }
      // The item start tag itself is forwarded too, because the flag was set just above.
      if (isParsingItem) {
         mJobDetailParser.parserDidStartTag(namespace, localName);
      }
   }

   @Override
   protected void parserDidEndTag(String namespace, String localName, String text) throws ParseException {

      super.parserDidEndTag(namespace, localName, text);
      // End tags before the first item or between items are skipped because currentJob is null
      // there.
      if (currentJob != null) {
         if (!localName.equals("item")) {
            mJobDetailParser.parserDidEndTag(namespace, localName, text);
         } else {
            isParsingItem = false;
            // A Job is added only when its item closes, so an item whose end tag never arrives is
            // left out of the result.
            result.getAdList().add(currentJob);
            currentJob = null;
         }

      }
   }

   @Override
   public IAdListService.IAdListServiceResult<LocalAd> parse(String xml) throws XmlPullParserException, IOException, ParseException {
      return parseXml(new StringReader(xml));
   }

   @Override
   protected IAdListService.IAdListServiceResult<LocalAd> createResultObject() {
      return new AdListServiceResult<LocalAd>();
   }

   public static class AdListServiceResult<E> implements IAdListService.IAdListServiceResult<E> {

      private List<E> mList = null;
      /**
       * Stays -1 until setCount is called; this parser never calls it.
       */
      private int mCount = -1;

      public AdListServiceResult() {
         mList = new ArrayList<E>();
      }

      @Override
      public List<E> getAdList() {
         return mList;
      }

      @Override
      public int getCount() {
         return mCount;
      }

      @Override
      public void setCount(int count) {
         mCount = count;
      }
   }
}
