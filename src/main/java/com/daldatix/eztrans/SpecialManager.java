/*
 * Loads domains, subdomains and sentences from three encrypted files into in-memory collections,
 * then fills a SearchListAdapter with sentences. init must run first. It rebuilds every
 * collection, and the lookup, search and language methods only read what it built. Domains are
 * kept in file order in a list and also in an id map, and subdomains are grouped by domain id.
 * Sentences are nested by domain id, then by subdomain id. Search results carry the display
 * language set through setLanguage.
 */
package com.daldatix.eztrans;

import android.content.res.Resources;
import android.util.Log;

import com.daldatix.eztrans.ui.SearchListAdapter;
import com.daldatix.eztrans.utils.Crypto;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import javax.crypto.NoSuchPaddingException;

public class SpecialManager {

    /**
     * Domains in the order read from data0; each Domain.index equals its position in this list.
     */
    private ArrayList<Domain> domainList;

    /**
     * Holds the same Domain objects as domainList, keyed by id for direct lookup.
     */
    private HashMap<Integer, Domain> domainMap;

    /**
     * Display language copied into every SearchResult built by the search methods.
     */
    private int language;

    private Pattern p;

    private final Resources res; //raw 리소스 접근

    /**
     * Sentences grouped by domain id, then by subdomain id, with each list in file order.
     */
    private HashMap<Integer, HashMap<Integer, ArrayList<Sentence>>> sentenceMap = new HashMap<Integer, HashMap<Integer, ArrayList<Sentence>>>();

    /**
     * Becomes true when searchWord finds nothing in the chosen subdomain but finds matches across
     * all domains. It becomes false when the subdomain itself matched, and init resets it.
     */
    public boolean isFullSearch = false;

    public boolean isSelectSubdomainByListClick = false;

    public boolean initialized = false;

    /**
     * Language stamped on Domain, SubDomain and Sentence objects as they load; setSourceLanguage
     * later updates domains and subdomains only.
     */
    private int sourceLanguage;
    /**
     * Subdomains per domain id, in file order; each SubDomain.index is its position within its own
     * list.
     */
    private HashMap<Integer, ArrayList<SubDomain>> subDomainMap = new HashMap<Integer, ArrayList<SubDomain>>();

    public SpecialManager(Resources _res) {
        this.res = _res;
    }

    /**
     * Adds one SearchResult per sentence whose toString contains the keyword, keeping the list
     * order. The adapter is neither cleared nor notified here; callers do both.
     */
    private void addSentence(String lowerCaseTarget, ArrayList<Sentence> sentences, SearchListAdapter adapter) {
        SearchResult item;
        for (Sentence sentence : sentences) {
            if (match(sentence.toString(), lowerCaseTarget)) {
                item = new SearchResult();
                item.language = this.language;
                item.sentence = sentence;
                adapter.add(item);
            }
        }
    }

    /**
     * target에 keyword 포함여부 판단.
     * keywork 중간에 공백이 있으면 완전히 무시함.
     *
     * @param target  전체 검색할 대상
     * @param keyword 검색할 키워드
     * @return 포함되면 true
     */
    public static boolean match(String target, String keyword) {
        // Scans the target for the whitespace-free keyword as a contiguous run of exactly equal
        // chars, with no case folding here. Example: target "good morning" and keyword "mor ning"
        // becomes "morning", which matches at index 5.
        boolean foundFirst = false;
        char[] targetChars = target.toCharArray();
        char[] keywordChars = keyword.toCharArray();
        //공백제외.
        ArrayList<Character> akeywordChars = new ArrayList<Character>();
        for (int i = 0; i < keywordChars.length; i++) {
            char c = keywordChars[i];
            if (!Character.isWhitespace(c)) {
                akeywordChars.add(c);
            }
        }
        // A keyword that is empty or only whitespace never matches.
        if (akeywordChars.isEmpty()) {
            return false;
        }

        // Last start index where the keyword still fits. For a 12-char target and a 7-char
        // keyword, starts 0 through 5 are tried. If the keyword is longer than the target, this is
        // negative, the loop never runs and the result is false.
        int end = targetChars.length - akeywordChars.size();
        for (int i = 0; i <= end; i++) {
            //첫단어 일치
            if (targetChars[i] == akeywordChars.get(0)) {
                foundFirst = true;
                int j = i + 1;
                // j walks the target in step with ii and stays in range because i is at most end.
                for (int ii = 1; ii < akeywordChars.size(); ii++) {
                    if (targetChars[j++] != akeywordChars.get(ii)) {
                        foundFirst = false;
                        break;
                    }
                }
                if (foundFirst) {
                    break;
                }
            }
        }
        return foundFirst;
    }

    /**
     * Linear search by id; an unknown id returns 0, the same value as the first domain.
     */
    public int getDomainIndex(int domainId) {
        for (int i = 0, limit = domainList.size(); i < limit; i++) {
            if (domainList.get(i).id == domainId) {
                return i;
            }
        }
        return 0;
    }

    public ArrayList<Domain> getDomainList() {
        return domainList;
    }

    public HashMap<Integer, Domain> getDomainMap() {
        return domainMap;
    }

    public HashMap<Integer, ArrayList<Sentence>> getDomainSentenceMap(int domainId) {
        return sentenceMap.get(domainId);
    }

    public int getLanguage() {
        return language;
    }

    public HashMap<Integer, HashMap<Integer, ArrayList<Sentence>>> getSentenceMap() {
        return sentenceMap;
    }

    public int getSourceLanguage() {
        return sourceLanguage;
    }

    /**
     * Precondition: the domain must have a subdomain list, otherwise list is null here. An unknown
     * subdomain id returns 0.
     */
    public int getSubDomainIndex(int domain, int subDomain) {
        ArrayList<SubDomain> list = subDomainMap.get(domain);
        for (int i = 0, limit = list.size(); i < limit; i++) {
            if (list.get(i).id == subDomain) {
                return i;
            }
        }
        return 0;
    }

    public HashMap<Integer, ArrayList<SubDomain>> getSubDomainMap() {
        return subDomainMap;

    }

    /**
     * 최초 컴포넌트 초기화 및 로딩
     *
     * @param privateEnvirPath - 비밀폴더 경로
     */
    public void init(String privateEnvirPath) throws IOException, ClassNotFoundException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        //준비 변수.
        BufferedReader br = null;
        InputStream brr = null;

        //초기화.
        isFullSearch = false;
        // Both flags and all four collections are replaced, so a repeated call drops earlier data
        // rather than appending to it.
        isSelectSubdomainByListClick = false;

        domainMap = new HashMap<Integer, Domain>();
        domainList = new ArrayList<Domain>();
        subDomainMap = new HashMap<Integer, ArrayList<SubDomain>>();
        sentenceMap = new HashMap<Integer, HashMap<Integer, ArrayList<Sentence>>>();

        try {
            // The raw resource stream is passed to Crypto.decryptFile along with the encrypted
            // file. privateEnvirPath is joined by plain concatenation, so it must end with a path
            // separator.
            brr = res.openRawResource(R.raw.data);
            br = new BufferedReader(new InputStreamReader(Crypto.decryptFile(new FileInputStream(privateEnvirPath + "data0"), brr)));

            String line;
            while ((line = br.readLine()) != null) {
                Domain domain = new Domain();
                domain.language = this.sourceLanguage;
                // Tab-separated columns: 0 is the id; 2, 3, 4 and 5 are the Korean, Japanese,
                // English and Chinese titles; column 1 is not read.
                String[] load = line.split("\t");
                domain.id = Integer.parseInt(load[0]);
                domain.koreanTitle = load[2];
                domain.japanTitle = load[3];
                domain.engTitle = load[4];
                // A blank Chinese title falls back to the English one.
                if ("".equals(load[5].trim())) {
                    domain.chinaTitle = domain.engTitle;
                } else {
                    domain.chinaTitle = load[5];
                }
                domainList.add(domain);
                // Set after the add, so index equals the domain's position in domainList, the
                // value getDomainIndex returns.
                domain.index = domainList.size() - 1;
                domainMap.put(domain.id, domain);
            }
        } catch (FileNotFoundException e) {
            Log.w("SpecialActivity", e);
            throw e;
        } catch (Exception e) {
            Log.w("SpecialActivity", e);
            throw e;
        } finally {
            // Closes the streams even on failure; a close error is only logged, so it cannot
            // replace the exception being thrown.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.w("SpecialActivity", e);
                }
            }
            if (brr != null) {
                try {
                    brr.close();
                } catch (IOException e) {
                    Log.w("SpecialActivity", e);
                }
            }
        }

        //data1 읽기.
        try {
            br = new BufferedReader(new InputStreamReader(Crypto.decryptFile(new FileInputStream(privateEnvirPath + "data1"), brr)));

            String line;
            while ((line = br.readLine()) != null) {
                // Columns: 0 is the subdomain id and 2 the parent domain id; 3 to 6 are titles in
                // Korean, Japanese, English, Chinese order.
                String[] load = line.split("\t");
                int domainId = Integer.parseInt(load[2]);
                ArrayList<SubDomain> list = subDomainMap.get(domainId);
                // Creates the domain's list when its first subdomain appears.
                if (list == null) {
                    list = new ArrayList<SubDomain>();
                    subDomainMap.put(domainId, list);
                }

                SubDomain subDomain = new SubDomain();
                subDomain.language = this.sourceLanguage;
                subDomain.domainid = domainId;
                subDomain.id = Integer.parseInt(load[0]);
                subDomain.koreanTitle = load[3];
                subDomain.japanTitle = load[4];
                subDomain.engTitle = load[5];
                if ("".equals(load[6].trim())) {
                    subDomain.chinaTitle = subDomain.engTitle;
                } else {
                    subDomain.chinaTitle = load[6];
                }
                list.add(subDomain);
                // index is the position within this domain's list, not across all subdomains.
                subDomain.index = list.size() - 1;
            }
        } catch (FileNotFoundException e) {
            Log.w("SpecialActivity", e);
            throw e;
        } catch (Exception e) {
            Log.w("SpecialActivity", e);
            throw e;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.w("SpecialActivity", e);
                }
            }
        }

        //data 2 읽기
        try {
            br = new BufferedReader(new InputStreamReader(Crypto.decryptFile(new FileInputStream(privateEnvirPath + "data2"), brr)));

            String line;
            while ((line = br.readLine()) != null) {
                // Columns: 0 is the id, 2 the domain id and 3 the subdomain id. The text follows
                // in Japanese, Korean, English, Chinese order, unlike the title files above.
                String[] load = line.split("\t");
                Sentence sentence = new Sentence();
                sentence.language = this.sourceLanguage;
                sentence.id = Integer.parseInt(load[0]);
                sentence.domainId = Integer.parseInt(load[2]);
                sentence.subdomainId = Integer.parseInt(load[3]);
                sentence.japan = load[4];
                sentence.korean = load[5];
                sentence.english = load[6];
                sentence.chines = load[7];

                // Builds both nested levels on demand; sentences with the same id pair share one
                // list in file order.
                HashMap<Integer, ArrayList<Sentence>> map = sentenceMap.get(sentence.domainId);
                if (map == null) {
                    map = new HashMap<Integer, ArrayList<Sentence>>();
                    sentenceMap.put(sentence.domainId, map);
                }
                ArrayList<Sentence> list = map.get(sentence.subdomainId);
                if (list == null) {
                    list = new ArrayList<Sentence>();
                    map.put(sentence.subdomainId, list);
                }
                list.add(sentence);
            }
            Log.i("SpecialActivity", "Sentence loaded!!!");
        } catch (FileNotFoundException e) {
            Log.w("SpecialActivity", e);
            throw e;
        } catch (Exception e) {
            Log.w("SpecialActivity", e);
            throw e;
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    Log.w("SpecialActivity", e);
                }
            }
        }
        // Reached only after all three files loaded without an exception.
        initialized = true;
    }

    /**
     * 서브도메인 내에서 검색하고, 결과가 없으면 전체 도메인에서 검색
     */
    public void searchWord(SearchListAdapter adapter, int domain, int subdomain, String searchText) {
        //검색어가 포함되는지 결과 생성
        if(searchText != null && !"".equals(searchText)) {
            // Nothing happens, and the adapter keeps its old rows, when the text is null or empty
            // or the domain or subdomain has no sentences.
            HashMap<Integer, ArrayList<Sentence>> domainSentenceMap = sentenceMap.get(domain);
            if(domainSentenceMap != null) {
                ArrayList<Sentence> sentences = domainSentenceMap.get(subdomain);
                if(sentences != null) {
                    // Cleared first so rows from an earlier search do not remain.
                    if (!adapter.isEmpty()) {
                        adapter.clear();
                    }
                    //로컬 서브도메인 검색
                    addSentence(searchText, sentences, adapter);

                    // Falls back to every subdomain of every domain when the local pass found
                    // nothing. The chosen subdomain is scanned again but cannot add anything.
                    if (adapter.isEmpty()) {
                        //전역 검색
                        for (HashMap<Integer, ArrayList<Sentence>> domains : sentenceMap.values()) {
                            for (ArrayList<Sentence> sentenceList : domains.values()) {
                                addSentence(searchText, sentenceList, adapter);
                            }
                        }
                        // If the global pass also finds nothing, isFullSearch keeps its previous
                        // value.
                        if (!adapter.isEmpty()) {
                            isFullSearch = true;
                        }
                    } else {
                        isFullSearch = false;
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Replaces only the list; domainMap, subDomainMap and each Domain's index are left unchanged.
     */
    public void setDomainList(ArrayList<Domain> domainList) {
        this.domainList = domainList;
    }

    public void setLanguage(int value) {
        language = value;
    }

    /**
     * Requires init to have run, since domainList is read here. Sentences keep the language they
     * were loaded with.
     */
    public void setSourceLanguage(int sourceLanguage) {
        this.sourceLanguage = sourceLanguage;
        for (int i = 0, limit = domainList.size(); i < limit; i++) {
            domainList.get(i).language = sourceLanguage;
        }
        for (ArrayList<SubDomain> list : subDomainMap.values()) {
            for (int i = 0, limit = list.size(); i < limit; i++) {
                list.get(i).language = sourceLanguage;
            }
        }

    }

    /**
     * 특정 도메인, 서브도메인에 대한 검색(search 기능 없음)
     */
    public void subdomainWords(SearchListAdapter adapter, int domainId, int subdomainId) {
        // Precondition: the domain must have sentences, because domainSentenceMap is used without
        // a null check. An unknown subdomain leaves the adapter unchanged.
        HashMap<Integer, ArrayList<Sentence>> domainSentenceMap = sentenceMap.get(domainId);
        ArrayList<Sentence> sentences = domainSentenceMap.get(subdomainId);
        if (sentences != null) {
            if (!adapter.isEmpty()) {
                adapter.clear();
            }
            SearchResult item;
            // Every sentence is added, with no keyword filter.
            for (Sentence sentence : sentences) {
                item = new SearchResult();
                item.language = this.language;
                item.sentence = sentence;
                adapter.add(item);
            }
            // Resets the selection to the first row of the new list.
            adapter.setLastSelectedItemPosition(0);
            adapter.notifyDataSetChanged();
        }
    }

}
