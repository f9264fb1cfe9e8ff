/*
 * Stores and reads the translator's data in the default Realm database: Phrase languages, starred
 * PhraseExchange translations, PhraseExchangeEntry history, WordMeaning recent-language markers
 * and TranslationRecord detections. Each data method opens the default Realm, runs one query or
 * transaction, and closes it before returning. Readers therefore return detached copies made with
 * copyFromRealm, and callers get null when nothing matches. saveDetectionAndNotify,
 * setDetectionStarred and saveStarredTranslation then call EventNotifier's dispatchUpdate so
 * listeners refresh. The recent-language markers written by saveRecentLanguage drive
 * getRecentLanguages and getDefaultLanguage.
 */
package solmenia.app.translatez.helper;

import solmenia.app.translatez.model.LanguageSide;
import solmenia.app.translatez.model.TranslateMode;
import solmenia.app.translatez.events.EventNotifier;
import solmenia.app.translatez.translation.Phrase;
import solmenia.app.translatez.translation.PhraseExchange;
import solmenia.app.translatez.translation.PhraseExchangeEntry;
import solmenia.app.translatez.translation.TranslationRecord;
import solmenia.app.translatez.translation.WordMeaning;
import solmenia.app.translatez.utils.FileUtils;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Holds no state besides the singleton, so every call works directly against whatever the default
 * Realm contains at that moment.
 */
public class TranslationRepository {

    private static TranslationRepository instance;

    /**
     * Creates the instance on first use; synchronized keeps two threads that call this together
     * from each building their own instance.
     */
    public static synchronized TranslationRepository getInstance() {
        if (instance == null)
            instance = new TranslationRepository();

        return instance;
    }

    private TranslationRepository() {
    }

    /**
     * Matches every Phrase whose "type" equals any value in types. The copy is taken before
     * realm.close() because managed objects can no longer be read once their Realm is closed.
     */
    public ArrayList<Phrase> getLanguagesByType(Integer[] types) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.in("type", types);
        ArrayList<Phrase> arrayList = (ArrayList<Phrase>) realm.copyFromRealm(query.findAll());
        realm.close();
        return arrayList;
    }

    /**
     * The whole list is written in one transaction, so the entries become visible together on
     * commit.
     */
    public void saveLanguages(ArrayList<Phrase> languageArrayList) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        for (Phrase language : languageArrayList) {
            realm.copyToRealm(language);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Returns a detached copy of the PhraseExchange with this id, or null when none exists.
     */
    public PhraseExchange getStarredTranslationById(String id) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchange> query = realm.where(PhraseExchange.class);
        query.equalTo("id", id);
        PhraseExchange translation = query.findFirst();
        if (translation != null) {
            translation = realm.copyFromRealm(translation);
        }
        realm.close();
        return translation;
    }

    /**
     * Newest first by createdAt, limited to one typeTranslate value.
     */
    public ArrayList<PhraseExchange> getStarredTranslationsByType(String typeTranslate) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchange> query = realm.where(PhraseExchange.class);
        query.equalTo("typeTranslate", typeTranslate);
        query.sort("createdAt", Sort.DESCENDING);
        ArrayList<PhraseExchange> arrayList = (ArrayList<PhraseExchange>) realm.copyFromRealm(query.findAll());
        realm.close();
        return arrayList;
    }

    public PhraseExchangeEntry getHistoryEntryById(String phraseExchangeEntryId) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchangeEntry> query = realm.where(PhraseExchangeEntry.class);
        query.equalTo("id", phraseExchangeEntryId);
        PhraseExchangeEntry phraseExchangeEntry = query.findFirst();
        if (phraseExchangeEntry != null)
            phraseExchangeEntry = realm.copyFromRealm(phraseExchangeEntry);

        realm.close();
        return phraseExchangeEntry;
    }

    /**
     * Sorting newest first and taking findFirst yields the most recent history entry for the type,
     * or null when that type has none.
     */
    public PhraseExchangeEntry getLatestHistoryEntry(String typeTranslate) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchangeEntry> query = realm.where(PhraseExchangeEntry.class);
        query.equalTo("typeTranslate", typeTranslate);
        query.sort("createdAt", Sort.DESCENDING);
        PhraseExchangeEntry phraseExchangeEntry = query.findFirst();
        if (phraseExchangeEntry != null)
            phraseExchangeEntry = realm.copyFromRealm(phraseExchangeEntry);

        realm.close();
        return phraseExchangeEntry;
    }

    /**
     * Returns all history entries of one type, newest first, as detached copies.
     */
    public ArrayList<PhraseExchangeEntry> getHistoryEntriesByType(String typeTranslate) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchangeEntry> query = realm.where(PhraseExchangeEntry.class);
        query.beginGroup();
        query.equalTo("typeTranslate", typeTranslate);
        query.endGroup();
        query.sort("createdAt", Sort.DESCENDING);
        ArrayList<PhraseExchangeEntry> arrayList = (ArrayList<PhraseExchangeEntry>) realm.copyFromRealm(query.findAll());
        realm.close();
        return arrayList;
    }

    /**
     * Each marker of this side, newest first, is resolved through getLanguageById using its
     * getWord() value as the Phrase id. A marker whose Phrase no longer exists adds a null element
     * rather than being skipped.
     */
    public ArrayList<Phrase> getRecentLanguages(LanguageSide languageSide) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WordMeaning> query = realm.where(WordMeaning.class);
        query.equalTo("typeLanguage", languageSide.toString());
        query.sort("createdAt", Sort.DESCENDING);
        RealmResults<WordMeaning> typingLanguageArrayList = query.findAll();

        ArrayList<Phrase> arrayList = new ArrayList<>();
        for (WordMeaning latestLanguage : typingLanguageArrayList) {
            arrayList.add(getLanguageById(latestLanguage.getWord()));
        }
        realm.close();
        return arrayList;
    }

    /**
     * Only Phrases flagged offline are returned.
     */
    public ArrayList<Phrase> getOfflineLanguages() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("offline", true);
        ArrayList<Phrase> languageArrayList = (ArrayList<Phrase>) realm.copyFromRealm(query.findAll());
        Collections.sort(languageArrayList, new Comparator<Phrase>() {
            @Override
            public int compare(Phrase o1, Phrase o2) {
                // Case-insensitive ordering by source text, so "apple" sorts before "Banana".
                return o1.getSourceText().compareToIgnoreCase(o2.getSourceText());
            }
        });
        realm.close();
        return languageArrayList;
    }

    /**
     * Looks up a Phrase by its "id" field and returns a copy, or null when absent.
     */
    public Phrase getLanguageById(String languageId) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("id", languageId);
        Phrase language = query.findFirst();
        if (language != null) {
            language = realm.copyFromRealm(language);
        }
        realm.close();
        return language;
    }

    /**
     * Writes the record in its own transaction without dispatching an update, unlike
     * saveDetectionAndNotify.
     */
    public void saveDetection(TranslationRecord detecting) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(detecting);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * The stored marker is matched on "languageId" = getWord() and "typeLanguage" = getMeaning().
     * The readers filter "typeLanguage" by languageSide.toString(), so they see these markers only
     * when getMeaning() holds that same string.
     */
    public void saveRecentLanguage(WordMeaning recentLanguage) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WordMeaning> query = realm.where(WordMeaning.class);
        query.beginGroup();
        query.equalTo("languageId", recentLanguage.getWord());
        query.equalTo("typeLanguage", recentLanguage.getMeaning());
        query.endGroup();
        WordMeaning existingRecentLanguage = query.findFirst();
        // A repeat language only gets a fresh createdAt, which moves it to the front of
        // newest-first reads; the count is unchanged, so no trimming is needed.
        if (existingRecentLanguage != null) {
            realm.beginTransaction();
            existingRecentLanguage.setCreatedAt(new Date());
            realm.commitTransaction();
        } else {
            realm.beginTransaction();
            realm.copyToRealm(recentLanguage);
            realm.commitTransaction();

            // Only the five newest entries per language side are kept
            query = realm.where(WordMeaning.class);
            query.equalTo("typeLanguage", recentLanguage.getMeaning());
            query.sort("createdAt", Sort.DESCENDING);
            RealmResults<WordMeaning> typingLanguageArrayList = query.findAll();
            // Example: after this insert a side holds seven markers sorted newest first, so
            // positions 5 and 6 are deleted and positions 0 to 4 remain.
            if (typingLanguageArrayList.size() > 5) {
                realm.beginTransaction();
                for (int i = 5; i < typingLanguageArrayList.size(); ++i) {
                    WordMeaning typingLanguage = typingLanguageArrayList.get(i);
                    typingLanguage.deleteFromRealm();
                }
                realm.commitTransaction();
            }
        }

        realm.close();
    }

    /**
     * Same lookup as getLanguageById, but keyed on the "key" field.
     */
    public Phrase getLanguageByKey(String languageKey) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<Phrase> query = realm.where(Phrase.class);
        query.equalTo("key", languageKey);
        Phrase language = query.findFirst();
        if (language != null) {
            language = realm.copyFromRealm(language);
        }
        realm.close();
        return language;
    }

    public void saveDetectionAndNotify(final TranslationRecord detecting) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            // executeTransaction commits on success and cancels the transaction if the body
            // throws, then rethrows into the catch below.
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    realm.copyToRealm(detecting);
                }
            });
        } catch (Exception e) {
            // A failed write is only logged, so callers are never told it failed.
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }

        // Runs after the finally block, so listeners are notified even when the write threw.
        EventNotifier.getInstance().dispatchUpdate();
    }

    /**
     * Entries are matched by their getUid() values against the stored "id" field; any uid with no
     * stored match is skipped.
     */
    public void deleteHistoryEntries(ArrayList<PhraseExchangeEntry> phraseExchangeEntries) {
        Realm realm = Realm.getDefaultInstance();
        String[] ids = new String[phraseExchangeEntries.size()];
        int i = 0;
        for (PhraseExchangeEntry phraseExchangeEntry : phraseExchangeEntries) {
            ids[i] = phraseExchangeEntry.getUid();
            ++i;
        }
        RealmQuery<PhraseExchangeEntry> query = realm.where(PhraseExchangeEntry.class);
        query.in("id", ids);
        RealmResults<PhraseExchangeEntry> realmResults = query.findAll();
        if (realmResults != null) {
            realm.beginTransaction();
            // All matches are deleted in one transaction; with no matches the transaction commits
            // with nothing changed.
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Prefers the Phrase behind this side's newest recent-language marker.
     */
    public Phrase getDefaultLanguage(LanguageSide languageSide) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<WordMeaning> query = realm.where(WordMeaning.class);
        query.equalTo("typeLanguage", languageSide.toString());
        query.sort("createdAt", Sort.DESCENDING);
        WordMeaning typingLanguage = query.findFirst();
        Phrase language = null;
        if (typingLanguage != null)
            language = getLanguageById(typingLanguage.getWord());

        // Reached when the side has no marker or the marker's Phrase is gone. It then takes the
        // first Phrase whose type is Translate or Both, so at least one such Phrase must be stored
        // or get(0) throws IndexOutOfBoundsException.
        if (language == null)
            language = getLanguagesByType(new Integer[]{TranslateMode.Translate.getValue(), TranslateMode.Both.getValue()}).get(0);

        realm.close();
        return language;
    }

    /**
     * Inserts without a lookup, so callers that want to avoid duplicates can check
     * findStarredTranslation first.
     */
    public void saveStarredTranslation(final PhraseExchange phraseExchange) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(phraseExchange);
        realm.commitTransaction();
        realm.close();

        // Dispatched after the Realm is closed, so listeners that read back see the committed row.
        EventNotifier.getInstance().dispatchUpdate();
    }

    /**
     * The two lists use different flags and sort keys: starred records are newest by starredAt,
     * history records newest by detectedAt.
     */
    public ArrayList<TranslationRecord> getDetections(boolean isStarred) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
        if (isStarred) {
            query.equalTo("isStarred", true);
            query.sort("starredAt", Sort.DESCENDING);
        } else {
            query.equalTo("isHistory", true);
            query.sort("detectedAt", Sort.DESCENDING);
        }
        ArrayList<TranslationRecord> arrayList = (ArrayList<TranslationRecord>) realm.copyFromRealm(query.findAll());
        realm.close();
        return arrayList;
    }

    /**
     * Returns a detached copy of the record with this id, or null.
     */
    public TranslationRecord getDetectionById(String id) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
        query.equalTo("id", id);
        TranslationRecord detecting = query.findFirst();
        if (detecting != null)
            detecting = realm.copyFromRealm(detecting);

        realm.close();
        return detecting;
    }

    /**
     * The record is looked up again by getUid() because only the managed copy can be changed
     * inside a transaction. When nothing matches, no write happens but the update is still
     * dispatched.
     */
    public void setDetectionStarred(TranslationRecord record, boolean isFavorite, Date updatedAt) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
            query.equalTo("id", record.getUid());
            final TranslationRecord existing = query.findFirst();

            if (existing != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Both fields change in one transaction, so no reader sees the favorite
                        // flag without its updatedAt.
                        existing.setFavorite(isFavorite);
                        existing.setUpdatedAt(updatedAt);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }

        EventNotifier.getInstance().dispatchUpdate();
    }

    /**
     * Same lookup-then-update pattern as setDetectionStarred, but no update is dispatched
     * afterwards.
     */
    public void setDetectionInHistory(TranslationRecord record, final boolean isPinned) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();

            RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
            query.equalTo("id", record.getUid());
            final TranslationRecord existing = query.findFirst();
            if (existing != null) {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        // Only the pinned flag changes; a missing record or a failed write leaves
                        // storage as it was.
                        existing.setPinned(isPinned);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null)
                realm.close();
        }
    }

    /**
     * Unlike removeDetections, this ignores the favorite and pinned flags and always deletes a
     * matched record together with its file.
     */
    public void removeDetection(TranslationRecord record) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
        query.equalTo("id", record.getUid());
        TranslationRecord existing = query.findFirst();
        if (existing != null) {
            // The file is removed before the row because getLanguage() can't be read once the
            // object is deleted.
            FileUtils.deleteFile(existing.getLanguage());

            realm.beginTransaction();
            existing.deleteFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * From the starred list, a record that is also pinned only has its favorite flag cleared.
     * From the history, a record that is also a favorite only has its pinned flag cleared. Any other
     * matched record has its file removed through getLanguage() and is then deleted, so a record
     * leaves storage only once neither list claims it.
     */
    public void removeDetections(ArrayList<TranslationRecord> uniqueRecords, boolean fromStarred) {
        Realm realm = Realm.getDefaultInstance();
        String[] ids = new String[uniqueRecords.size()];
        int i = 0;
        for (TranslationRecord record : uniqueRecords) {
            ids[i] = record.getUid();
            ++i;
        }
        RealmQuery<TranslationRecord> query = realm.where(TranslationRecord.class);
        query.in("id", ids);
        RealmResults<TranslationRecord> realmResults = query.findAll();
        // The flags tested below are the stored values, not those on the caller's copies, so stale
        // copies can't cause a wrong delete.
        if (realmResults != null && realmResults.size() > 0) {
            realm.beginTransaction();
            // A record still flagged for the other list only loses this flag; otherwise it is deleted with its file
            for (TranslationRecord realmResult : realmResults) {
                if (fromStarred) {
                    // Example: removing a pinned favorite from the starred list leaves it stored
                    // with favorite false, so it stays in the history.
                    if (realmResult.getPinned()) {
                        realmResult.setFavorite(false);
                    } else {
                        // As in removeDetection, getLanguage() is read before deleteFromRealm
                        // because the object is unreadable afterwards.
                        FileUtils.deleteFile(realmResult.getLanguage());
                        realmResult.deleteFromRealm();
                    }
                } else {
                    // Mirror case: clearing from the history keeps a favorite record and only
                    // drops its pinned flag.
                    if (realmResult.getFavorite()) {
                        realmResult.setPinned(false);
                    } else {
                        FileUtils.deleteFile(realmResult.getLanguage());
                        realmResult.deleteFromRealm();
                    }
                }
            }
            // Every flag change and deletion for the batch commits together.
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Inserts in its own transaction and dispatches no update.
     */
    public void saveHistoryEntry(PhraseExchangeEntry phraseExchangeEntry) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.insert(phraseExchangeEntry);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * A starred translation matches only when all five values agree; the language keys are
     * compared through the linked fromLanguage and toLanguage objects. Returns a copy of the first
     * match, or null.
     */
    public PhraseExchange findStarredTranslation(String inputText, String translatedText, String fromLanguageKey, String toLanguageKey, String typeTranslate) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchange> query = realm.where(PhraseExchange.class);
        query.beginGroup();
        query.equalTo("originalText", inputText);
        query.and();
        query.equalTo("fromLanguage.key", fromLanguageKey);
        query.and();
        query.equalTo("translateText", translatedText);
        query.and();
        query.equalTo("toLanguage.key", toLanguageKey);
        query.and();
        query.equalTo("typeTranslate", typeTranslate);
        query.endGroup();
        PhraseExchange translation = query.findFirst();
        if (translation != null) {
            translation = realm.copyFromRealm(translation);
        }
        realm.close();
        return translation;
    }

    /**
     * Matches on the translation's getUid() only; when nothing is stored under that id, no
     * transaction is opened.
     */
    public void deleteStarredTranslation(PhraseExchange translation) {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<PhraseExchange> query = realm.where(PhraseExchange.class);
        query.equalTo("id", translation.getUid());
        PhraseExchange phraseExchange = query.findFirst();
        if (phraseExchange != null) {
            realm.beginTransaction();
            phraseExchange.deleteFromRealm();
            realm.commitTransaction();
        }
        realm.close();
    }

    /**
     * Same uid-to-"id" bulk delete as deleteHistoryEntries, applied to PhraseExchange.
     */
    public void deleteStarredTranslations(ArrayList<PhraseExchange> phraseExchangeEntries) {
        Realm realm = Realm.getDefaultInstance();
        String[] ids = new String[phraseExchangeEntries.size()];
        int i = 0;
        for (PhraseExchange phraseExchangeEntry : phraseExchangeEntries) {
            ids[i] = phraseExchangeEntry.getUid();
            ++i;
        }
        RealmQuery<PhraseExchange> query = realm.where(PhraseExchange.class);
        query.in("id", ids);
        RealmResults<PhraseExchange> realmResults = query.findAll();
        if (realmResults != null) {
            realm.beginTransaction();
            // All matched starred translations are deleted in a single transaction, and no update
            // is dispatched.
            realmResults.deleteAllFromRealm();
            realm.commitTransaction();
        }

        realm.close();
    }

}
