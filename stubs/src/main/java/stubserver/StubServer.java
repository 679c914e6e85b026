// Stands in for the job site's servers, which can't be reached here: job search (list, count,
// detail), candidate services (accounts, password reset, cover letters, attachments, application
// rules, applications with CV upload, selected jobs, ASP), company pages, the editorial feed, the
// video playlist, the tracker, the FCNS push-registration server, and (through StubClouds) the
// candidates' Dropbox and Google Drive. One JDK HttpServer on
// 127.0.0.1; the app is pointed at it with -Dcadremploi.server=<getUrl()>.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

/**
 * Serves canned job-site replies from one JDK HttpServer bound to 127.0.0.1. handle reads each
 * request body and then runs route under the instance lock, so handlers and the public state
 * getters see accounts, selected jobs, applications, FCNS devices and alerts, ASP calls and rules
 * one request at a time. route dispatches on the raw path: the job, editorial, playlist, company,
 * FCNS, rules, ASP, account-creation and password paths need no credentials, cloud file paths go
 * to StubClouds, and the remaining services need Basic authentication. Seed accounts, rules and
 * cloud data are loaded from StubData when the server starts. Cover letters, attachments,
 * applications and new FCNS entries all take their ids from one counter, which starts at 1001.
 */
public class StubServer {

    static final int PAGE_SIZE = 20;
    static final String NS = "http://cadremploi.fr";
    static final String ATOM_NS = "https://www.cadremploi.fr/schemas/20100927";
    static final String DETAIL_NS = "http://www.cadremploi.fr/schemas/20100927";
    static final Charset LATIN1 = StandardCharsets.ISO_8859_1;

    /** An application as the candidate services stored it. */
    public static class Application {
        public String id, jobId, title, coverLetterIds, coverLetterText, emailCopy, cvName;
        public boolean joinedCv, anonymous;
        public List<String> attachmentIds = new ArrayList<>();
        public byte[] cv;
        Date date;
    }

    static class Account {
        String email, password, cvType, candidateXml;
        boolean cvComplete;
        Map<String, String[]> coverLetters = new LinkedHashMap<>();
        Map<String, String> attachments = new LinkedHashMap<>();
        Map<String, Date> selected = new LinkedHashMap<>();
        List<Application> applications = new ArrayList<>();
    }

    private final StubData mData;
    private final HttpServer mServer;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();
    private final AtomicLong mIds = new AtomicLong(1000);
    private final Map<String, Account> mAccounts = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> mDevices = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> mAlerts = new LinkedHashMap<>();
    private final List<String> mAspCalls = new ArrayList<>();
    private final Map<String, String> mRules = new LinkedHashMap<>();
    private final StubClouds mClouds;

    private StubServer(int port) throws Exception {
        mData = new StubData(System.currentTimeMillis());
        for (Element e : mData.accounts) {
            Account a = new Account();
            a.email = e.getAttribute("email");
            a.password = e.getAttribute("password");
            a.cvType = e.getAttribute("cvType");
            a.cvComplete = "yes".equals(e.getAttribute("cvComplete"));
            for (Element c : StubData.children(e, "coverLetter")) {
                a.coverLetters.put(nextId(), new String[] {c.getAttribute("title"), c.getTextContent().trim()});
            }
            for (Element c : StubData.children(e, "attachment")) {
                a.attachments.put(nextId(), c.getAttribute("title"));
            }
            mAccounts.put(a.email.toLowerCase(Locale.ROOT), a);
        }
        mRules.putAll(StubData.attributes(StubData.xml("rules.xml")));
        mClouds = new StubClouds(StubData.xml("clouds.xml"), System.currentTimeMillis());
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.setExecutor(mExecutor);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("stub server could not start", e);
        }
    }

    public String getUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println(server.getUrl());
    }

    // ---- state, for tests ----

    /** Offer ids selected by the account, in the order they were saved; empty if none. */
    public synchronized List<String> getSelectedJobs(String email) {
        Account a = mAccounts.get(email.toLowerCase(Locale.ROOT));
        return a == null ? List.of() : new ArrayList<>(a.selected.keySet());
    }

    /** Applications sent by the account; empty if none. */
    public synchronized List<Application> getApplications(String email) {
        Account a = mAccounts.get(email.toLowerCase(Locale.ROOT));
        return a == null ? List.of() : new ArrayList<>(a.applications);
    }

    /** The candidate XML an account was created with; null for a seed or unknown account. */
    public synchronized String getCandidateXml(String email) {
        Account a = mAccounts.get(email.toLowerCase(Locale.ROOT));
        return a == null ? null : a.candidateXml;
    }

    public synchronized boolean hasAccount(String email) {
        return mAccounts.containsKey(email.toLowerCase(Locale.ROOT));
    }

    /** Push alerts recorded on the FCNS server, by id, with the parameters they were sent with. */
    public synchronized Map<Long, Map<String, String>> getAlerts() {
        return new LinkedHashMap<>(mAlerts);
    }

    /** Devices registered on the FCNS server, by release id, with their parameters. */
    public synchronized Map<Long, Map<String, String>> getDevices() {
        return new LinkedHashMap<>(mDevices);
    }

    /** Changes an application rule (an attribute of rules.xml), as the site's settings would. */
    public synchronized void setRule(String key, String value) {
        mRules.put(key, value);
    }

    /** Offer ids of the ASP calls received, in order. */
    public synchronized List<String> getAspCalls() {
        return new ArrayList<>(mAspCalls);
    }

    // ---- HTTP ----

    /** A reply: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        Reply(int status, String type, String body, Charset charset) {
            this.status = status;
            this.type = type + "; charset=" + charset.name();
            this.body = body.getBytes(charset);
        }
    }

    private static Reply xml(int status, String body) {
        return new Reply(status, "text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body, StandardCharsets.UTF_8);
    }

    private static Reply latin1Xml(int status, String body) {
        return new Reply(status, "text/xml", "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n" + body, LATIN1);
    }

    private static Reply json(String body) {
        return new Reply(200, "application/json", body, StandardCharsets.UTF_8);
    }

    private static Reply text(int status, String body) {
        return new Reply(status, "text/plain", body, StandardCharsets.UTF_8);
    }

    /** Error list as ErrorCodeListParser reads it, with status 400. */
    private static Reply errors(String... codeMsgPairs) {
        StringBuilder b = new StringBuilder("<errors>");
        for (int i = 0; i < codeMsgPairs.length; i += 2) {
            b.append("<error><code>").append(x(codeMsgPairs[i])).append("</code><msg>").append(x(codeMsgPairs[i + 1])).append("</msg></error>");
        }
        return latin1Xml(400, b.append("</errors>").toString());
    }

    /** The same in UTF-8, the charset the app reads the candidate creation's errors in. */
    private static Reply utf8Errors(String... codeMsgPairs) {
        String body = new String(errors(codeMsgPairs).body, LATIN1);
        return new Reply(400, "text/xml", body.replace("encoding=\"ISO-8859-1\"", "encoding=\"UTF-8\""), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(ex, body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = text(500, String.valueOf(e));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        reply.headers.forEach(ex.getResponseHeaders()::set);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(HttpExchange ex, byte[] body) throws Exception {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String base = "http://" + ex.getRequestHeaders().getFirst("Host");
        String[] p = path.substring(1).split("/");

        if (path.equals("/emploi/jobs")) return jobList(q, base);
        if (path.startsWith("/emploi/jobs/") && p.length == 3) return jobDetail(dec(p[2]), base);
        if (path.equals("/emploi/count")) return jobCount(q);
        if (path.equals("/tracker/hit")) return text(200, "");
        if (path.equals("/youtube/v3/playlistItems")) return playlist(q);
        if (path.equals("/editorial/flux/mobile.html")) return editoList(base);
        if (path.startsWith("/editorial/flux/mobile/detail/idnews/") && path.endsWith(".html")) {
            return editoDetail(p[p.length - 1].replace(".html", ""), base);
        }
        if (path.startsWith("/fcns/")) return fcns(method, p, body);
        if (path.startsWith("/2/files/") || path.startsWith("/drive/v3/files") || path.startsWith("/download/drive/v3/files")) return mClouds.route(ex, path, q, body);
        if (!path.startsWith("/services/")) return text(404, "Not found: " + path);

        String service = path.substring("/services/".length());
        if (service.equals("application/rules")) return rules();
        if (service.equals("application/ASP")) return asp(q, body);
        if (service.equals("candidates") && method.equals("POST")) return createAccount(body);
        if (p.length == 4 && p[1].equals("candidates") && p[3].equals("password")) return password(dec(p[2]));
        if (service.equals("companyPage/v1")) return companyList();
        if (service.startsWith("companyPage/v1/") && p.length == 4) return companyDetail(dec(p[3]));

        // The remaining services belong to an account: Basic authentication.
        Account a = authenticate(ex.getRequestHeaders().getFirst("Authorization"));
        if (a == null) return text(401, "Authentication required");
        if (service.equals("cover_letter")) return coverLetters(a, base);
        if (service.startsWith("cover_letter/") && p.length == 3) return coverLetter(a, p[2]);
        if (service.equals("attachment")) return attachments(a);
        if (service.equals("selected_jobs/list")) return selectedJobs(a, base);
        if (service.equals("selected_jobs/save") || service.equals("selected_jobs/delete")) {
            return saveSelectedJobs(a, service.endsWith("save"), body, base);
        }
        if (service.equals("application") && method.equals("POST")) return apply(a, body, null, null);
        if (service.equals("application/uploadAttachment") && method.equals("POST")) {
            return upload(a, ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        return text(404, "Not found: " + path);
    }

    // ---- jobs ----

    private List<StubData.Job> search(Map<String, String> q) {
        String[] words = norm(q.getOrDefault("K", "")).split("\\s+");
        int min = salary(q.get("Mi"), Integer.MIN_VALUE);
        int max = salary(q.get("Ma"), Integer.MAX_VALUE);
        long since = q.containsKey("since") ? Long.parseLong(q.get("since")) : Long.MIN_VALUE;
        List<StubData.Job> result = new ArrayList<>();
        for (StubData.Job j : mData.jobs) {
            String text = norm(String.join(" ", j.title, j.poste, j.profil, j.society, j.localization));
            boolean ok = in(q.get("T"), "T", j.contract) && in(q.get("S"), "S", j.sector) && in(q.get("F"), "F", j.function)
                    && in(q.get("L"), "L", j.place) && (!q.containsKey("E") || q.get("E").equals(j.company))
                    && j.salMax >= min && j.salMin <= max && j.date.getTime() > since;
            for (String w : words) {
                ok = ok && text.contains(w);
            }
            if (ok) result.add(j);
        }
        // Newest first, unless the app asks for "<field>_asc" (the only field jobs have is their date).
        Comparator<StubData.Job> byDate = Comparator.comparing(j -> j.date);
        result.sort(q.getOrDefault("sort", "").endsWith("_asc") ? byDate : byDate.reversed());
        return result;
    }

    /** True when no codes are asked for, or one of them is the value or one of its parents. */
    private boolean in(String codes, String kind, String value) {
        if (codes == null || codes.isEmpty()) return true;
        List<String> wanted = List.of(codes.split(","));
        for (String v = value; v != null; v = mData.parent(kind, v)) {
            if (wanted.contains(v)) return true;
        }
        return false;
    }

    /** Salaries are in k€; a value given in euros is brought back to k€. */
    private static int salary(String s, int absent) {
        if (s == null || s.isEmpty()) return absent;
        int v = Integer.parseInt(s);
        return v >= 1000 ? v / 1000 : v;
    }

    private Reply jobList(Map<String, String> q, String base) {
        List<StubData.Job> jobs = search(q);
        int page = Integer.parseInt(q.getOrDefault("page", "1"));
        StringBuilder b = new StringBuilder(rssHead("Offres d'emploi")).append(el("cadremploi:count", jobs.size()));
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < Math.min(jobs.size(), page * PAGE_SIZE); i++) {
            b.append(jobItem(jobs.get(i), false, base));
        }
        return xml(200, b.append("</channel></rss>").toString());
    }

    private Reply jobCount(Map<String, String> q) {
        return xml(200, "<cadremploi:count xmlns:cadremploi=\"" + NS + "\">" + search(q).size() + "</cadremploi:count>");
    }

    private Reply jobDetail(String id, String base) {
        StubData.Job j = job(id);
        if (j == null) return text(404, "No job " + id);
        return xml(200, rssHead(j.title) + jobItem(j, true, base) + "</channel></rss>");
    }

    private StubData.Job job(String id) {
        return mData.jobs.stream().filter(j -> j.id.equals(id)).findFirst().orElse(null);
    }

    private static String rssHead(String title) {
        return "<rss version=\"2.0\" xmlns:cadremploi=\"" + NS + "\"><channel>" + el("title", title);
    }

    /** One RSS item as JobDetailParser reads it; similar offers must come last. */
    private String jobItem(StubData.Job j, boolean detail, String base) {
        StubData.Company c = mData.companies.get(j.company);
        StringBuilder b = new StringBuilder("<item>");
        b.append(el("title", j.title)).append(el("link", base + "/emploi/jobs/" + j.id)).append(el("description", j.poste))
                .append(el("pubDate", date("EEE, dd MMM yyyy HH:mm:ss zzz", j.date)));
        b.append(ce("offerId", j.id)).append(ce("society", j.society)).append(ce("function", mData.label("F", j.function)))
                .append(ce("sector", mData.label("S", j.sector))).append(ce("contract", mData.label("T", j.contract)))
                .append(ce("localization", j.localization)).append(ce("dureeContrat", j.duration))
                .append(ce("postuler", j.apply.equals("form") ? "1" : "0"))
                .append(ce("urlPostuler", j.apply.startsWith("http") ? j.apply : null));
        String video = null;
        if (c != null) {
            b.append(ce("logo", c.get("logoUrl"))).append(ce("companyPage", c.get("shortName")))
                    .append(ce("viadeoRatingOverall", c.get("ratingOverall"))).append(ce("viadeoRatingCount", c.get("ratingCount")))
                    .append(ce("viadeoUrl", c.get("viadeoUrl")));
            video = c.videos.stream().filter(v -> "cover".equals(v.get("kind"))).map(v -> v.get("url")).findFirst().orElse(null);
        }
        b.append(ce("video", video != null ? "1" : "0"));
        if (!detail) return b.append("</item>").toString();

        List<Application> applied = mAccounts.values().stream().flatMap(a -> a.applications.stream())
                .filter(a -> a.jobId.equals(j.id)).collect(Collectors.toList());
        b.append(ce("entreprise", c != null ? c.get("description") : j.society + " recrute.")).append(ce("poste", j.poste))
                .append(ce("profil", j.profil)).append(ce("contact", "Service recrutement " + j.society))
                .append(ce("adresseGoogleMaps", c != null ? c.get("gmaps") : j.localization))
                .append(ce("libelleVolumeCandidatures", applied.isEmpty() ? "Soyez parmi les premiers candidats"
                        : applied.size() + " candidature" + (applied.size() > 1 ? "s" : "") + " via le site"));
        if (!applied.isEmpty()) {
            b.append(ce("dateDerniereCandidature", date("dd/MM/yyyy", applied.stream().map(x -> x.date).max(Date::compareTo).get())));
        }
        // A url after the video flag is the job's video; one inside videoEntreprise is the company's.
        if (video != null) {
            b.append(ce("url", video)).append(ce("urlAffiche", c.get("coverImage")));
            String other = c.videos.stream().filter(v -> "company".equals(v.get("kind"))).map(v -> v.get("url")).findFirst().orElse(null);
            if (other != null) b.append("<cadremploi:videoEntreprise>").append(ce("url", other)).append("</cadremploi:videoEntreprise>");
        }
        List<StubData.Job> similar = mData.jobs.stream().filter(o -> o != j && o.function.equals(j.function)).limit(3).collect(Collectors.toList());
        if (!similar.isEmpty()) {
            b.append("<cadremploi:offresSimilaires>");
            for (StubData.Job o : similar) {
                b.append("<cadremploi:offreSimilaire>").append(el("title", o.title)).append(el("link", base + "/emploi/jobs/" + o.id))
                        .append(el("pubDate", date("EEE, dd MMM yyyy HH:mm:ss zzz", o.date))).append(ce("offerId", o.id))
                        .append(ce("society", o.society)).append(ce("localization", o.localization))
                        .append(ce("contract", mData.label("T", o.contract))).append("</cadremploi:offreSimilaire>");
            }
            b.append("</cadremploi:offresSimilaires>");
        }
        return b.append("</item>").toString();
    }

    // ---- candidate services ----

    private Account authenticate(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String[] up = new String(Base64.getMimeDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        Account a = mAccounts.get(up[0].toLowerCase(Locale.ROOT));
        return a != null && up.length == 2 && a.password.equals(up[1]) ? a : null;
    }

    private Reply createAccount(byte[] body) throws Exception {
        Element c = StubData.parse(new ByteArrayInputStream(body));
        String email = StubData.text(c, "email");
        String password = StubData.text(c, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return utf8Errors("EMAIL_INVALID", "L'adresse e-mail n'est pas valide.");
        }
        if (hasAccount(email)) {
            return utf8Errors("EMAIL_ALREADY_USED", "Un compte existe déjà pour l'adresse " + email + ".");
        }
        if (password == null || password.length() < 5) {
            return utf8Errors("PASSWORD_INVALID", "Le mot de passe doit contenir au moins 5 caractères.");
        }
        Account a = new Account();
        a.email = email;
        a.password = password;
        a.candidateXml = new String(body, LATIN1);
        mAccounts.put(email.toLowerCase(Locale.ROOT), a);
        return new Reply(201, "text/plain", "", StandardCharsets.UTF_8);
    }

    private Reply password(String email) {
        if (!hasAccount(email)) {
            return errors("CANDIDATE_NOT_FOUND", "Aucun compte n'est associé à l'adresse " + email + ".");
        }
        return text(200, "");
    }

    /** The CDATA wrapper goes out as escaped text: the cover letter parsers strip those 12 characters themselves. */
    private Reply coverLetters(Account a, String base) {
        StringBuilder b = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\">").append(el("title", "Lettres de motivation"));
        a.coverLetters.forEach((id, cl) -> b.append("<entry>").append(el("id", "urn:cover_letter:" + id)).append(el("title", cl[0]))
                .append(el("content", "<![CDATA[" + cl[1] + "]]>")).append("<link href=\"").append(x(base + "/services/cover_letter/" + id))
                .append("\"/></entry>"));
        return xml(200, b.append("</feed>").toString());
    }

    private Reply coverLetter(Account a, String id) {
        String[] cl = a.coverLetters.get(id);
        if (cl == null) return text(404, "No cover letter " + id);
        return latin1Xml(200, "<coverLetter xmlns=\"" + DETAIL_NS + "\">" + el("id", id) + el("title", cl[0])
                + el("content", "<![CDATA[" + cl[1] + "]]>") + "</coverLetter>");
    }

    private Reply attachments(Account a) {
        StringBuilder b = new StringBuilder("<attachments>");
        a.attachments.forEach((id, title) -> b.append("<entry>").append(el("id", "urn:attachment:" + id)).append(el("title", title)).append("</entry>"));
        b.append(el("cvExists", a.cvComplete ? "yes" : "no")).append(el("cvType", a.cvType));
        return xml(200, b.append("</attachments>").toString());
    }

    private Reply rules() {
        StringBuilder b = new StringBuilder("<rules><coverLetter>").append(el("minimum", mRules.get("coverLetterMinimum")))
                .append(el("maximum", mRules.get("coverLetterMaximum"))).append(el("maxSizeText", mRules.get("coverLetterMaxSizeText")))
                .append("</coverLetter><attachments>").append(el("mandatory", mRules.get("attachmentMandatory"))).append("</attachments>");
        for (String key : new String[] {"authenticationMandatory", "completeCvMandatory", "joinCvMandatory", "maxSizeTitle", "emailCopyActivated"}) {
            b.append(el(key, mRules.get(key)));
        }
        return xml(200, b.append("</rules>").toString());
    }

    private Reply selectedJobs(Account a, String base) {
        StringBuilder b = new StringBuilder("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:ce=\"" + ATOM_NS + "\">").append(el("title", "Offres sélectionnées"));
        a.selected.forEach((id, added) -> {
            StubData.Job j = job(id);
            StubData.Company c = mData.companies.get(j.company);
            b.append("<entry>").append(el("id", "urn:selected_job:" + id)).append(el("title", j.title))
                    .append("<link href=\"").append(x(base + "/emploi/jobs/" + id)).append("\"/>")
                    .append(el("updated", date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", added))).append(el("published", date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", j.date)))
                    .append(el("ce:offerId", id)).append(el("ce:society", j.society)).append(el("ce:localization", j.localization))
                    .append(el("ce:enLigne", "true")).append(c != null ? el("ce:logo", c.get("logoUrl")) : "").append("</entry>");
        });
        return xml(200, b.append("</feed>").toString());
    }

    private Reply saveSelectedJobs(Account a, boolean save, byte[] body, String base) throws Exception {
        List<String> ids = StubData.children(StubData.parse(new ByteArrayInputStream(body)), "jobId").stream()
                .map(e -> e.getTextContent().trim()).collect(Collectors.toList());
        for (String id : ids) {
            if (job(id) == null) return errors("JOB_NOT_FOUND", "L'offre " + id + " n'existe pas.");
        }
        for (String id : ids) {
            if (save) a.selected.putIfAbsent(id, new Date());
            else a.selected.remove(id);
        }
        return selectedJobs(a, base);
    }

    /** Stores an application (application XML, and the uploaded CV if any). */
    private Reply apply(Account a, byte[] xml, String cvName, byte[] cv) throws Exception {
        Element e = StubData.parse(new ByteArrayInputStream(xml));
        Application app = new Application();
        app.jobId = StubData.text(e, "jobId");
        app.title = StubData.text(e, "title");
        app.emailCopy = StubData.text(e, "emailCopy");
        app.joinedCv = "true".equals(StubData.text(e, "hasJoinedCv"));
        app.anonymous = "true".equals(StubData.text(e, "isAnonymous"));
        Element letter = StubData.children(e, "coverLetter").stream().findFirst().orElse(null);
        if (letter != null) {
            app.coverLetterIds = StubData.text(letter, "id");
            app.coverLetterText = StubData.text(letter, "text");
        }
        for (Element at : StubData.children(e, "attachments").stream().flatMap(x -> StubData.children(x, "attachment").stream()).collect(Collectors.toList())) {
            app.attachmentIds.add(StubData.text(at, "id"));
        }
        app.cvName = cvName;
        app.cv = cv;
        StubData.Job j = job(app.jobId);
        if (j == null) return errors("JOB_NOT_FOUND", "L'offre " + app.jobId + " n'existe pas.");
        if (!j.apply.equals("form")) return errors("APPLICATION_CLOSED", "Cette offre ne reçoit pas de candidature sur le site.");
        if (a.applications.stream().anyMatch(x -> x.jobId.equals(app.jobId))) {
            return errors("ALREADY_APPLIED", "Vous avez déjà postulé à cette offre.");
        }
        if (app.coverLetterIds != null) {
            String[] ids = app.coverLetterIds.split(",");
            if (ids.length > Integer.parseInt(mRules.get("coverLetterMaximum"))) {
                return errors("COVER_LETTER_MAXIMUM", "Vous ne pouvez joindre que " + mRules.get("coverLetterMaximum") + " lettre(s) de motivation.");
            }
            for (String id : ids) {
                if (!a.coverLetters.containsKey(id)) return errors("COVER_LETTER_NOT_FOUND", "Lettre de motivation inconnue : " + id);
            }
        }
        if (app.coverLetterText != null && app.coverLetterText.length() > Integer.parseInt(mRules.get("coverLetterMaxSizeText"))) {
            return errors("COVER_LETTER_TOO_LONG", "La lettre de motivation ne doit pas dépasser " + mRules.get("coverLetterMaxSizeText") + " caractères.");
        }
        if (app.joinedCv && cv == null && (a.cvType == null || a.cvType.isEmpty())) {
            return errors("CV_MISSING", "Aucun CV n'est enregistré sur votre compte.");
        }
        app.id = nextId();
        app.date = new Date();
        a.applications.add(app);
        return xml(200, "<application>" + el("id", app.id) + el("jobId", app.jobId) + el("status", "sent") + "</application>");
    }

    /** multipart/mixed with parts "xml" (the application) and "cv" (the file). */
    private Reply upload(Account a, String contentType, byte[] body) throws Exception {
        String boundary = contentType == null ? null : contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        if (boundary == null || boundary.equals(contentType)) return text(400, "multipart boundary missing");
        Map<String, String> names = new LinkedHashMap<>();
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String all = new String(body, LATIN1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            String headers = part.substring(0, head);
            String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
            String data = part.substring(head + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            parts.put(name, data.getBytes(LATIN1));
            names.put(name, headers.contains("filename=\"") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : name);
        }
        if (!parts.containsKey("xml") || !parts.containsKey("cv")) return errors("PART_MISSING", "Les parties xml et cv sont attendues.");
        String cvName = names.get("cv");
        if (!cvName.toLowerCase(Locale.ROOT).matches(".*\\.(" + mRules.get("cvExtensions") + ")")) {
            return errors("CV_FORMAT", "Le CV doit être au format " + mRules.get("cvExtensions").replace("|", ", ") + ".");
        }
        if (parts.get("cv").length > Integer.parseInt(mRules.get("cvMaxBytes"))) {
            return errors("CV_TOO_BIG", "Le CV ne doit pas dépasser 3 Mo.");
        }
        return apply(a, parts.get("xml"), cvName, parts.get("cv"));
    }

    /** Records that the user left to apply on the recruiter's site: offerId as form or query parameter. */
    private Reply asp(Map<String, String> q, byte[] body) {
        Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
        form.putAll(q);
        String id = form.get("offerId");
        if (id == null || job(id) == null) return text(404, "No job " + id);
        mAspCalls.add(id);
        return xml(200, "<asp>" + el("jobId", id) + el("count", mAspCalls.stream().filter(id::equals).count()) + "</asp>");
    }

    // ---- company pages ----

    private static final List<String> NUMBERS = List.of("employeesCount", "creationDate", "femalePercentage", "malePercentage",
            "ageAverage", "turnover", "latitude", "longitude", "overall", "count", "recommend");

    private long offers(String companyId) {
        return mData.jobs.stream().filter(j -> companyId.equals(j.company)).count();
    }

    private Reply companyList() {
        List<String> pages = new ArrayList<>();
        for (StubData.Company c : mData.companies.values()) {
            pages.add(obj(c, "shortName", "name", "industry", "background", "logoUrl") + ",\"address\":" + address(c)
                    + ",\"viadeo\":" + viadeo(c) + ",\"offersCount\":" + offers(c.get("companyId")) + "}");
        }
        return json("{\"companyPages\":[" + String.join(",", pages) + "]}");
    }

    private Reply companyDetail(String shortName) {
        StubData.Company c = mData.companies.values().stream().filter(x -> x.get("shortName").equals(shortName)).findFirst().orElse(null);
        if (c == null) return text(404, "No company page " + shortName);
        StringBuilder b = new StringBuilder(obj(c, "companyId", "shortName", "name", "industry", "background", "logoUrl", "coverImage",
                "description", "tagline", "status", "webSiteUrl", "facebookUrl", "twitterUrl", "viadeoUrl", "employeesCount", "creationDate",
                "femalePercentage", "malePercentage", "ageAverage", "turnover"));
        b.append(",\"address\":").append(address(c)).append(",\"viadeo\":").append(viadeo(c));
        for (String list : new String[] {"images", "featuredImages", "quotes"}) {
            b.append(",\"").append(list).append("\":[").append(c.lists.getOrDefault(list, List.of()).stream().map(StubServer::q).collect(Collectors.joining(","))).append("]");
        }
        b.append(",\"coverVideo\":").append(videos(c, "cover").stream().findFirst().orElse("null"));
        b.append(",\"videos\":[").append(String.join(",", videos(c, "company"))).append("]");
        b.append(",\"employeesVideos\":[").append(String.join(",", videos(c, "employee"))).append("]");
        Map<String, Long> byFunction = mData.jobs.stream().filter(j -> c.get("companyId").equals(j.company))
                .collect(Collectors.groupingBy(j -> j.function, LinkedHashMap::new, Collectors.counting()));
        b.append(",\"topJobCategories\":[").append(byFunction.entrySet().stream().sorted(Map.Entry.<String, Long>comparingByValue().reversed()).map(e -> "{\"code\":" + q(e.getKey()) + ",\"label\":"
                + q(mData.label("F", e.getKey())) + ",\"offersCount\":" + e.getValue() + "}").collect(Collectors.joining(","))).append("]");
        long offers = offers(c.get("companyId"));
        return json(b.append(",\"offersCount\":").append(offers).append(",\"recruiting\":").append(offers > 0).append("}").toString());
    }

    /** "{" and the given fields of a company, numbers unquoted; missing fields are skipped. */
    private static String obj(StubData.Company c, String... keys) {
        return "{" + java.util.Arrays.stream(keys).filter(k -> c.get(k) != null)
                .map(k -> q(k) + ":" + (NUMBERS.contains(k) ? c.get(k) : q(c.get(k)))).collect(Collectors.joining(","));
    }

    private static String address(StubData.Company c) {
        return "{\"city\":" + q(c.get("city")) + ",\"gmaps\":" + q(c.get("gmaps")) + ",\"latitude\":" + c.get("latitude")
                + ",\"longitude\":" + c.get("longitude") + "}";
    }

    /** The review block; a company without reviews gets an empty one, as the app reads every page's rating. */
    private static String viadeo(StubData.Company c) {
        String reviews = c.reviews.stream().map(r -> "{" + r.entrySet().stream().map(e -> q(e.getKey()) + ":"
                + (e.getKey().equals("currentEmployee") ? e.getValue() : q(e.getValue()))).collect(Collectors.joining(",")) + "}")
                .collect(Collectors.joining(","));
        return "{\"webUrl\":" + q(c.get("viadeoUrl")) + ",\"reviewsCount\":" + c.reviews.size() + ",\"rating\":{\"overall\":"
                + c.get("ratingOverall") + ",\"count\":" + c.get("ratingCount") + ",\"recommend\":" + c.get("ratingRecommend")
                + "},\"reviews\":[" + reviews + "]}";
    }

    private static List<String> videos(StubData.Company c, String kind) {
        return c.videos.stream().filter(v -> kind.equals(v.get("kind")))
                .map(v -> "{\"title\":" + q(v.get("title")) + ",\"image\":" + q(v.get("image")) + ",\"url\":" + q(v.get("url")) + "}")
                .collect(Collectors.toList());
    }

    // ---- news and videos ----

    private Reply editoList(String base) {
        StringBuilder b = new StringBuilder("<rss version=\"2.0\"><channel>").append(el("title", "Actualités"));
        mData.news.stream().sorted(Comparator.comparing((StubData.News n) -> n.date).reversed()).forEach(n -> b.append(editoItem(n, false, base)));
        return xml(200, b.append("</channel></rss>").toString());
    }

    private Reply editoDetail(String id, String base) {
        StubData.News n = mData.news.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (n == null) return text(404, "No news " + id);
        return xml(200, "<rss version=\"2.0\"><channel>" + el("title", n.title) + editoItem(n, true, base) + "</channel></rss>");
    }

    private static String editoItem(StubData.News n, boolean detail, String base) {
        return "<item>" + el("id", n.id) + el("title", n.title) + el("link", base + "/editorial/flux/mobile/detail/idnews/" + n.id + ".html")
                + el("description", n.description) + el("pubDate", date("EEE, dd MMM yyyy HH:mm:ss zzz", n.date))
                + el("author", n.author) + el("image", n.image) + (detail ? el("content", n.content) : "") + "</item>";
    }

    private Reply playlist(Map<String, String> q) {
        // maxResults defaults to 5, as in the YouTube Data API, but this stub applies no upper
        // limit of 50. It ignores part and pageToken, always starts from the newest video and
        // never returns a nextPageToken.
        int max = Integer.parseInt(q.getOrDefault("maxResults", "5"));
        List<String> items = mData.videos.stream().sorted(Comparator.comparing((StubData.Video v) -> v.date).reversed()).limit(max)
                .map(v -> "{\"kind\":\"youtube#playlistItem\",\"snippet\":{\"publishedAt\":" + q(date("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", v.date))
                        + ",\"title\":" + q(v.title) + ",\"description\":" + q(v.description) + ",\"playlistId\":" + q(q.get("playlistId"))
                        + ",\"thumbnails\":{\"high\":{\"url\":" + q("https://i.ytimg.com/vi/" + v.id + "/hqdefault.jpg")
                        + ",\"width\":480,\"height\":360}},\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":" + q(v.id) + "}}}")
                .collect(Collectors.toList());
        return json("{\"kind\":\"youtube#playlistItemListResponse\",\"pageInfo\":{\"totalResults\":" + mData.videos.size()
                + ",\"resultsPerPage\":" + max + "},\"items\":[" + String.join(",", items) + "]}");
    }

    // ---- FCNS ----

    /**
     * POST /fcns/release registers a device, POST /fcns/dks records a push alert, DELETE
     * /fcns/dks/{id} removes one. Form parameters; a known "_id" updates. Replies {"id": n}.
     */
    private Reply fcns(String method, String[] p, byte[] body) {
        Map<Long, Map<String, String>> store = p[1].equals("release") ? mDevices : p[1].equals("dks") ? mAlerts : null;
        if (store == null) return text(404, "Not found: /fcns/" + p[1]);
        if (method.equals("DELETE") && p.length == 3 && store == mAlerts) {
            Long id = p[2].matches("\\d+") ? Long.valueOf(p[2]) : null;
            if (id == null || store.remove(id) == null) return text(404, "No alert " + p[2]);
            return json("{\"id\":" + id + "}");
        }
        if (!method.equals("POST") || p.length != 2) return text(405, method + " not allowed here");
        Map<String, String> form = params(new String(body, StandardCharsets.UTF_8));
        String given = form.get("_id");
        long id = given != null && given.matches("\\d+") && store.containsKey(Long.valueOf(given)) ? Long.parseLong(given) : mIds.incrementAndGet();
        store.put(id, form);
        return json("{\"id\":" + id + "}");
    }

    // ---- helpers ----

    private String nextId() {
        return String.valueOf(mIds.incrementAndGet());
    }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(dec(pair.substring(0, eq)), dec(pair.substring(eq + 1)));
        }
        return map;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Lower case without accents, for keyword search. */
    private static String norm(String s) {
        return Normalizer.normalize(s, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    private static String date(String pattern, Date d) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(d);
    }

    static String x(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An element with escaped text, or nothing for a null value. */
    private static String el(String tag, Object value) {
        return value == null ? "" : "<" + tag + ">" + x(String.valueOf(value)) + "</" + tag + ">";
    }

    private static String ce(String tag, Object value) {
        return el("cadremploi:" + tag, value);
    }

    /** JSON string literal, or null. */
    static String q(String s) {
        if (s == null) return "null";
        StringBuilder b = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') b.append('\\').append(ch);
            else if (ch < 0x20) b.append(String.format("\\u%04x", (int) ch));
            else b.append(ch);
        }
        return b.append('"').toString();
    }
}
