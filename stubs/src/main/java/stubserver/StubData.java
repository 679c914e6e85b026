// Stands in for the job site's data: the job ads, company pages, news, videos and seed accounts
// that its servers hold. Read from the class path (stubserver/*.csv, *.xml) by StubServer.
package stubserver;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class StubData {

    static final long DAY = 24L * 3600 * 1000;

    static class Job {
        String id, title, function, sector, contract, place, localization, company, society, apply, duration, poste, profil;
        int salMin, salMax;
        Date date;
    }

    /** A company page: flat fields by JSON name, plus its reviews, videos and string lists. */
    static class Company {
        Map<String, String> fields = new LinkedHashMap<>();
        List<Map<String, String>> reviews = new ArrayList<>();
        List<Map<String, String>> videos = new ArrayList<>();
        Map<String, List<String>> lists = new LinkedHashMap<>();
        String get(String key) { return fields.get(key); }
    }

    static class News {
        String id, title, author, image, description, content;
        Date date;
    }

    static class Video {
        String id, title, description;
        Date date;
    }

    /** Code lists: kind (F function, S sector, T contract, L place) to code to label, and to parent code. */
    final Map<String, Map<String, String>> codes = new LinkedHashMap<>();
    final Map<String, Map<String, String>> parents = new LinkedHashMap<>();
    final List<Job> jobs = new ArrayList<>();
    final Map<String, Company> companies = new LinkedHashMap<>();
    final List<News> news = new ArrayList<>();
    final List<Video> videos = new ArrayList<>();
    /** Seed accounts as read from accounts.xml, copied into each server's state. */
    final List<Element> accounts = new ArrayList<>();

    StubData(long now) throws Exception {
        for (String[] r : csv("codes.csv")) {
            codes.computeIfAbsent(r[0], k -> new LinkedHashMap<>()).put(r[1], r[2]);
            parents.computeIfAbsent(r[0], k -> new LinkedHashMap<>()).put(r[1], r[3].isEmpty() ? null : r[3]);
        }
        for (Element e : children(xml("companies.xml"), "company")) {
            Company c = new Company();
            for (Element f : children(e, null)) {
                if (f.getTagName().equals("review")) {
                    c.reviews.add(attributes(f));
                } else if (f.getTagName().equals("video")) {
                    c.videos.add(attributes(f));
                } else if (f.getTagName().equals("list")) {
                    c.lists.computeIfAbsent(f.getAttribute("name"), k -> new ArrayList<>()).add(f.getTextContent().trim());
                } else {
                    c.fields.put(f.getTagName(), f.getTextContent().trim());
                }
            }
            companies.put(c.get("companyId"), c);
        }
        for (String[] r : csv("jobs.csv")) {
            Job j = new Job();
            j.id = r[0];
            j.title = r[1];
            j.function = r[2];
            j.sector = r[3];
            j.contract = r[4];
            j.place = r[5];
            j.localization = r[6];
            j.salMin = Integer.parseInt(r[7]);
            j.salMax = Integer.parseInt(r[8]);
            Company c = companies.get(r[9]);
            j.company = c != null ? r[9] : null;
            j.society = c != null ? c.get("name") : r[9];
            // Ads are dated relative to the server start: days ago, plus the row index in hours
            // so that no two ads share a date.
            j.date = new Date(now - Long.parseLong(r[10]) * DAY - jobs.size() * 3600 * 1000L);
            j.apply = r[11];
            j.duration = r[12].isEmpty() ? null : r[12];
            j.poste = r[13];
            j.profil = r[14];
            jobs.add(j);
        }
        for (Element e : children(xml("news.xml"), "news")) {
            News n = new News();
            n.id = e.getAttribute("id");
            n.author = e.getAttribute("author");
            n.image = e.getAttribute("image");
            n.date = new Date(now - Long.parseLong(e.getAttribute("daysAgo")) * DAY);
            n.title = text(e, "title");
            n.description = text(e, "description");
            n.content = text(e, "content");
            news.add(n);
        }
        for (String[] r : csv("videos.csv")) {
            Video v = new Video();
            v.id = r[0];
            v.date = new Date(now - Long.parseLong(r[1]) * DAY);
            v.title = r[2];
            v.description = r[3];
            videos.add(v);
        }
        accounts.addAll(children(xml("accounts.xml"), "account"));
    }

    String parent(String kind, String code) {
        return parents.getOrDefault(kind, Map.of()).get(code);
    }

    String label(String kind, String code) {
        String label = codes.getOrDefault(kind, Map.of()).get(code);
        return label != null ? label : code;
    }

    private static InputStream open(String name) {
        InputStream in = StubData.class.getResourceAsStream("/stubserver/" + name);
        if (in == null) {
            throw new IllegalStateException("stubserver/" + name + " is not on the class path");
        }
        return in;
    }

    /** Rows of a ';'-separated UTF-8 file, without blank lines, # comments and the header line. */
    private static List<String[]> csv(String name) throws Exception {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(open(name), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.split(";", -1));
                }
            }
        }
        return rows.subList(1, rows.size());
    }

    static Element xml(String name) throws Exception {
        try (InputStream in = open(name)) {
            return parse(in);
        }
    }

    static Element parse(InputStream in) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
    }

    /** Child elements of e, all of them or those named tag. */
    static List<Element> children(Element e, String tag) {
        List<Element> list = new ArrayList<>();
        NodeList nodes = e.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element && (tag == null || ((Element) n).getTagName().equals(tag))) {
                list.add((Element) n);
            }
        }
        return list;
    }

    /** Trimmed text of the first descendant named tag, or null. */
    static String text(Element e, String tag) {
        NodeList nodes = e.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }

    static Map<String, String> attributes(Element e) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            map.put(a.getNodeName(), a.getNodeValue());
        }
        return map;
    }
}
