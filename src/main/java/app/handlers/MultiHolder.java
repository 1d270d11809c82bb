/*
 * Packs several unrelated containers into one class, with kind fixed at construction deciding
 * which casts of head and tail are valid. Calling a method meant for another kind fails on a cast.
 * The one-argument constructor allocates the slots: 6 for the class registry, 10 for the grouped
 * LRU map, 12 for the lock table, nothing for 11, and an ArrayMap path cache otherwise. The
 * three-argument constructor takes ready slots, as the node queue, the load callbacks c and f, and
 * the desk input callbacks use. Queue, registry and lock bookkeeping lock on this, while putPaths
 * locks on the ArrayMap itself.
 */
package app.handlers;

import android.app.Activity;
import android.content.Intent;

import androidx.collection.ArrayMap;

import app.ui.order.CallbackDispatcher;
import app.callback.BstClient;
import app.dish2.DataStore;
import app.disk.KeyLock;
import app.dish.InputCallback;
import app.form.FormManager;
import app.key.SourceKey;
import app.load.CacheKey;
import app.load.CacheStrategy;
import app.load.DataLoadGenerator;
import app.model.FetchRequest;
import app.pool.GroupEntry;
import app.pool.PoolKey;
import app.queue.QueueNode;
import app.registry.RegistryEntry;
import app.sync.ObjectPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.MultiClassKey;

import com.jaltavio.emenulib.vo.DeskDetailInfo;
import com.jaltavio.emenulib.vo.DeskInfo;
import com.jaltavio.emenupad.DeskSelectDialog;
import com.jaltavio.emenupad.custom.BillItemLongClickListener;
import com.jaltavio.emenupad.custom.SwapTableCallback;
import com.jaltavio.emenupad.custom.LoginClickListener;
import com.jaltavio.emenupad.custom.TairyoMainActivity;
import com.jaltavio.emenupad.custom.TairyoOpenDeskDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Holder with two slots whose meaning depends on {@code kind}: a pending node queue,
 * a grouped LRU map, a class registry, a lock table or a desk input callback.
 */
public final class MultiHolder implements InputCallback, com.bumptech.glide.load.data.d
{
   /**
    * kind selects the slot allocation in the one-argument constructor and the branch taken in
    * onInputConfirmed and toString.
    */
   public final int kind;

   /**
    * In the queue, head is the last node and tail the first. For the LRU map, head is the key map
    * and tail the sentinel. For the registry, head is the bucket map and tail the bucket order;
    * for locks, head is the pool and tail the lock map.
    */
   public Object head;
   public Object tail;

   public MultiHolder(int kind, Object head, Object tail)
   {
      this.kind = kind;
      this.head = head;
      this.tail = tail;
   }

   // Appends a node; head holds the last node, tail the first one
   public synchronized void offer(QueueNode resource)
   {
      QueueNode last = (QueueNode) head;
      if (last != null)
      {
         last.next = resource;
         head = resource;
      } else
      {
         QueueNode head = (QueueNode) tail;
         // An empty queue has both ends null; a set tail with a null head means the links are out
         // of step, so it throws rather than overwrite tail.
         if (head != null) throw new IllegalStateException("Head present, but no tail");
         this.head = resource;
         tail = resource;
      }
      // notifyAll wakes threads sitting in take's wait so they can poll the new node.
      notifyAll();
   }

   /**
    * Returns the newest value stored under key and marks its group as most recently used.
    */
   public Object pollFor(PoolKey key)
   {
      HashMap groupMap = (HashMap) (this.head);
      GroupEntry group = (GroupEntry) groupMap.get(key);
      if (group == null) {
         group = new GroupEntry(key);
         groupMap.put(key, group);
      } else {
         // An existing group already holds an equal key, so the passed key is recycled.
         key.recycle();
      }
      // unlink the group and move it right after the sentinel
      group.prev.next = group.next;
      group.next.prev = group.prev;
      // The front slot after the sentinel is the one evict reaches last, since evict starts from
      // the sentinel's prev.
      group.prev = (GroupEntry) this.tail;
      group.next = group.prev.next;
      group.next.prev = group;
      group.prev.next = group;
      List list = group.values;
      // A group with null values counts as size 0 and yields null. Taking from the end gives LIFO
      // order: after put(a), put(b), pollFor returns b first.
      if ((list != null ? list.size() : 0) > 0) {
         return group.values.remove(group.values.size() - 1);
      } else {
         return null;
      }
   }

   @Override
   public void c(Exception e)
   {
      // This error callback is forwarded only while the generator's loadingData is still this
      // holder's runner, so failures from a replaced fetch are dropped. It reports the original
      // key, the exception, the fetcher and the fetcher's d() value to callback.c.
      DataLoadGenerator requests = (DataLoadGenerator) head;
      FetchRequest runner = (FetchRequest) tail;
      FetchRequest current = requests.loadingData;
      if (current != null && current == runner) {
         FetchRequest runner2 = (FetchRequest) tail;
         DataLoadGenerator r = (DataLoadGenerator) head;
         com.bumptech.glide.load.engine.b_2 engine = r.callback;
         CacheKey key = r.originalKey;
         com.bumptech.glide.load.data.e_2 data = runner2.fetcher;
         engine.c(key, e, data, data.d());
      }
   }

   /**
    * The bucket name is appended on first use only: listFor("a"), listFor("b"), listFor("a")
    * leaves the order [a, b]. It then returns the bucket's live list, creating an empty one if
    * needed, and callers add entries to it directly.
    */
   public synchronized List listFor(String bucket)
   {
      if (!((ArrayList<String>) tail).contains(bucket)) {
         ((ArrayList<String>) tail).add(bucket);
      }
      List list = (List) ((HashMap) head).get(bucket);
      if (list == null) {
         list = new ArrayList<>();
         ((HashMap) head).put(bucket, list);
      }
      return list;
   }

   /**
    * Buckets are scanned in registration order, and any name with no list in the map is skipped.
    * An entry matches when its fromClass accepts modelClass and its toClass is a subtype of
    * dataClass. For example, Object to String with model Integer and data CharSequence adds
    * String, once even if several entries match.
    */
   public synchronized ArrayList<Class<?>> findDataClasses(Class<?> modelClass, Class<?> dataClass)
   {
      ArrayList<Class<?>> ret = new ArrayList<Class<?>>();
      for (String name : (ArrayList<String>) this.tail) {
         List<Object> entries = (List<Object>) ((HashMap) this.head).get(name);
         if (entries == null) {
            continue;
         }

         for (Object entry : entries) {
            RegistryEntry registryEntry = (RegistryEntry) entry;
            boolean matches = registryEntry.fromClass.isAssignableFrom(modelClass) && dataClass.isAssignableFrom(registryEntry.toClass);
            if (matches && !ret.contains(registryEntry.toClass)) {
               ret.add(registryEntry.toClass);
            }
         }
      }

      return ret;
   }

   @Override
   public void f(Object data)
   {
      DataLoadGenerator requests = (DataLoadGenerator) head;
      FetchRequest runner = (FetchRequest) tail;
      FetchRequest current = requests.loadingData;
      if (current != null && current == runner) {
         FetchRequest runner2 = (FetchRequest) tail;
         DataLoadGenerator r = (DataLoadGenerator) head;
         CacheStrategy strategy = r.helper.diskCacheStrategy;
         if (data != null && strategy.isCacheable(runner2.fetcher.d())) {
            r.dataToCache = data;
            r.callback.n();
         } else {
            com.bumptech.glide.load.engine.b_2 engine = r.callback;
            SourceKey key = runner2.sourceKey;
            com.bumptech.glide.load.data.e_2 data2 = runner2.fetcher;
            engine.b(key, data, data2, data2.d(), r.originalKey);
         }
      }
   }

   /**
    * Taking from tail makes the queue FIFO. Clearing head when the last node leaves keeps offer's
    * empty-queue check true; an empty queue returns null.
    */
   public synchronized QueueNode poll()
   {
      QueueNode result = (QueueNode) tail;
      if (result != null) {
         tail = result.next;
         if (tail == null) {
            head = null;
         }
      }
      return result;
   }

   /**
    * It waits at most one second, and only if the queue is empty on entry, then polls once, so it
    * can still return null. wait releases this monitor, which lets offer run meanwhile.
    */
   public synchronized QueueNode take() throws InterruptedException
   {
      if (tail == null) {
         wait(1000);
      }
      QueueNode result = poll();
      return result;
   }

   public void putPaths(Class<?> modelClass, Class<?> dataClass, Class<?> resourceClass, List path)
   {
      // The key combines all three classes, so a path is stored per model, data and resource
      // triple.
      synchronized ((ArrayMap) this.head) {
         ((ArrayMap) this.head).put(new MultiClassKey(modelClass, dataClass, resourceClass), path);
      }
   }

   /**
    * A new group is linked just before the sentinel, at the back, which evict visits first. An
    * existing group is not moved, so only pollFor refreshes recency; its equal key makes the
    * passed one redundant, and it is recycled.
    */
   public void put(PoolKey key, Object value)
   {
      HashMap groupMap = (HashMap) (this.head);
      GroupEntry group = (GroupEntry) groupMap.get(key);
      if (group == null) {
         group = new GroupEntry(key);
         group.prev = group;
         group.prev = ((GroupEntry) this.tail).prev;
         group.next = (GroupEntry) this.tail;
         group.next.prev = group;
         group.prev.next = group;
         groupMap.put(key, group);
      } else {
         key.recycle();
      }
      if (group.values == null) {
         group.values = new ArrayList<>();
      }
      group.values.add(value);
   }

   /**
    * Desk flow callbacks chosen by kind; only input is read, and extra goes unused.
    */
   @Override
   public void onInputConfirmed(String input, String extra)
   {
      switch (this.kind) {
         case 0 : {
            // The entered seat is set on the target desk in tail. The dispatcher in head leads to
            // an outer holder whose head supplies the activity and whose tail is the source desk;
            // the desk change reports to SwapTableCallback.
            DeskInfo deskInfo = (DeskInfo) tail;
            deskInfo.detail.setmSeatID(input);
            MultiHolder outer;
            new BstClient(((LoginClickListener) (outer = (MultiHolder) ((CallbackDispatcher) head).target).head).activity)
                  .changeDesk((DeskInfo) outer.tail, deskInfo, new SwapTableCallback(this));
            return;
         }

         case 1 : {
            // The chosen target desk returns through CallbackDispatcher id 24 with this holder as
            // target.
            DeskSelectDialog dialog = new DeskSelectDialog();
            dialog.dialog = new CallbackDispatcher(24, this);
            dialog.tag = "\u8bf7\u9009\u62e9\u6362\u53f0\u53f7";
            dialog.show(((LoginClickListener) head).activity.getSupportFragmentManager(), "dialog_fragment");
            return;
         }

         case 2 : {
            BillItemLongClickListener callback = (BillItemLongClickListener) head;
            // Unlocks the dialog's fields, applies desk state "1" and shows the bill's consume id
            // in the title. -65536 is the ARGB int for opaque red.
            callback.callback.dialog.setFieldsEnabled(true);
            TairyoOpenDeskDialog.applyDeskState(callback.callback.dialog, "1");
            callback.callback.dialog.titleView.setText("\u8d26\u5355\u4fee\u6539[" + ((DeskDetailInfo) tail).getmConsumeId() + "]");
            callback.callback.dialog.titleView.setTextColor(-65536);
            return;
         }

         case 3 : {
            // Same as kind 0, but the source desk and context come from the
            // DeskDialogClickListener behind the DishDbHandler in head. The result goes to
            // CallbackDispatcher id 29.
            DeskInfo deskInfo = (DeskInfo) tail;
            deskInfo.detail.setmSeatID(input);
            DeskDialogClickListener action;
            new BstClient((Activity) (action = (DeskDialogClickListener) ((DishDbHandler) head).target).dialog.context)
                  .changeDesk(action.dialog.deskInfo, deskInfo, new CallbackDispatcher(29, this));
            return;
         }

         case 4 : {
            TairyoReservClickListener listener = (TairyoReservClickListener) head;
            // Empty input reloads reservations. Any other input makes tail the current desk and
            // opens the main activity.
            if (input.equals("")) {
               listener.activity.loadReservations();
            } else {
               DataStore.getInstance().setCurrentDesk((DeskInfo) tail);
               Intent intent = new Intent(listener.activity, TairyoMainActivity.class);
               listener.activity.startActivity(intent);
            }
            return;
         }

         default : {
            // Empty input does nothing. Otherwise tail becomes the current desk and ordering
            // starts in "SUSHI_TAIRYO" mode.
            if (!input.equals("")) {
               DataStore.getInstance().setCurrentDesk((DeskInfo) tail);
               ((FormManager) head).activity.startOrdering("SUSHI_TAIRYO");
            }
            return;
         }
      }
   }

   /**
    * Each call drops one count for safeKey: 2 goes to 1 and keeps the entry, and 1 goes to 0,
    * which removes the lock and returns it to the pool. Calling at 0 throws. The bookkeeping
    * finishes inside synchronized (this), and the lock itself is unlocked only after that block.
    */
   public void release(String safeKey)
   {
      final KeyLock lock;
      synchronized (this) {
         final Object o = ((HashMap) this.tail).get(safeKey);
         // An unknown safeKey fails here, before any count changes.
         Preconditions.checkNotNull(o, "Argument must not be null");
         lock = (KeyLock) o;
         final int held = lock.interestedThreads;
         if (held < 1) {
            throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + lock.interestedThreads);
         }
         lock.interestedThreads = held - 1;
         if (lock.interestedThreads == 0) {
            final KeyLock removed = (KeyLock) ((HashMap) this.tail).remove(safeKey);
            // Checks that the entry removed from the map is the same lock that was counted down.
            if (!removed.equals(lock)) {
               throw new IllegalStateException("Removed the wrong lock, expected to remove: " + lock + ", but actually removed: " + removed + ", safeKey: " + safeKey);
            }
            ((ObjectPool) this.head).offer(removed);
         }
      }
      lock.lock.unlock();
   }

   public Object evict()
   {
      // Starts at the sentinel's prev, the back of the ring, where put places new groups and which
      // pollFor moves groups away from. It returns null only after every group is found empty and
      // removed.
      GroupEntry group = ((GroupEntry) tail).prev;

      // walk the groups starting from the least recently used one
      while (!group.equals(tail)) {

         // try taking a value of this group
         Object removed = null;
         int size = group.values != null ? group.values.size() : 0;
         if (size > 0) {
            removed = group.values.remove(group.values.size() - 1);
         }
         if (removed != null) return removed;

         // the group is empty, so remove the group itself
         group.prev.next = group.next;
         group.next.prev = group.prev;
         ((HashMap) head).remove(group.key);
         ((PoolKey) group.key).recycle();

         // The unlinked group still keeps its prev pointer, so the walk continues from it toward
         // the front.
         group = group.prev;
      }

      return null;
   }

   @Override
   public String toString()
   {
      // Kind 10 lists groups front to back as {key:count}. Two groups print "GroupedLinkedMap(
      // {a:2}, {b:0} )", and none print "GroupedLinkedMap(  )". The trailing ", " is cut only when
      // at least one group was printed.
      switch (this.kind) {
         case 10 : {
            final StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
            int it = 0;
            for (GroupEntry next = ((GroupEntry) tail).next; !next.equals(tail); next = next.next) {
               it = 1;
               sb.append('{');
               sb.append(next.key);
               sb.append(':');
               sb.append((next.values != null ? next.values.size() : 0));
               sb.append("}, ");
            }
            if (it != 0) {
               sb.delete(sb.length() - 2, sb.length());
            }
            sb.append(" )");
            return sb.toString();
         }

         default : {
            return super.toString();
         }
      }
   }

   public MultiHolder(int kind)
   {
      this.kind = kind;
      switch (this.kind) {
         case 6 : {
            tail = new ArrayList<Object>();
            head = new HashMap<Object, Object>();
            return;
         }

         case 10 : {
            // The sentinel has a null key, and groups sit between its next, the front, and its
            // prev, the back.
            tail = new GroupEntry(null);
            head = new HashMap<Object, Object>();
            return;
         }

         case 11 : {
            return;
         }

         case 12 : {
            tail = new HashMap<Object, Object>();
            head = new ObjectPool(1);
            return;
         }

         default : {
            tail = new AtomicReference<Object>();
            head = new ArrayMap<Object, Object>();
            return;
         }
      }
   }
}
