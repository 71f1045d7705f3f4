/*
 * A mutable string set mirrored to a text file, one element per line. The constructor loads the
 * non-blank lines in file order, and starts empty when the file cannot be read. Each add or remove
 * that changes the set rewrites the whole file while holding the object lock. size and iterator
 * also take the lock, and iteration walks a copied list, so later changes to the set do not reach
 * an iterator already handed out.
 */
package app.install;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.AbstractMutableSet;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FileBackedStringSet extends AbstractMutableSet<String> {
    /**
     * Keeps insertion order, so save writes elements in the order they were first added.
     */
    public final LinkedHashSet elements;
    public final File file;

    public FileBackedStringSet(File file) {
        this.file = file;
        Object obj = null;
        try {
            // Lines are not trimmed, only blank ones dropped, so "a " and "a" stay distinct.
            // Duplicate lines collapse into one element.
            List lines = FilesKt.readLines(file, kotlin.text.Charsets.UTF_8);
            ArrayList arrayList = new ArrayList();
            for (Object line : lines) {
                if (!StringsKt.isBlank((String) line)) {
                    arrayList.add(line);
                }
            }
            obj = arrayList;
        } catch (Throwable th) {
            obj = ResultKt.createFailure(th);
        }
        this.elements = new LinkedHashSet((Collection) (obj instanceof Result.Failure ? EmptySet.INSTANCE : obj));
    }

    // Writes the current elements back to the file, one per line; write errors are ignored.
    public final void save() {
        try {
            // add and remove call this while holding the lock, so their file writes do not
            // interleave.
            FilesKt.writeText(this.file, CollectionsKt.joinToString(this.elements, "\n", "", "", -1, "...", null), kotlin.text.Charsets.UTF_8);
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    @Override
    public synchronized int getSize() {
        return this.elements.size();
    }

    @Override
    public synchronized Iterator<String> iterator() {
        return CollectionsKt.toList(this.elements).iterator();
    }

    @Override
    public boolean contains(Object obj) {
        if (obj instanceof String) {
            // The inherited contains goes through iterator(), so each lookup copies the elements
            // and scans them.
            return super.contains((String) obj);
        }
        return false;
    }

    @Override
    public boolean remove(Object obj) {
        if (!(obj instanceof String)) {
            return false;
        }
        String element = (String) obj;
        boolean removed;
        synchronized (this) {
            Intrinsics.checkNotNullParameter(element, "element");
            removed = this.elements.remove(element);
            if (removed) {
                save();
            }
        }
        return removed;
    }

    @Override
    public boolean add(String element) {
        boolean added;
        // The set is rewritten to the file only when the element was new. Adding a duplicate
        // leaves the file untouched and returns false.
        Intrinsics.checkNotNullParameter(element, "element");
        synchronized (this) {
            added = this.elements.add(element);
            if (added) {
                save();
            }
        }
        return added;
    }
}
