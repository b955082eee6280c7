/*
 * Loads queued help content extensions as a scheduled task. execute() holds the shared
 * HelpContentQueue lock while it walks the queue, optionally keeping only entries whose
 * SymbolicName matches the one given to the constructor. For each entry it builds a class loader,
 * resolves and instantiates the entry point class, and registers any IExtension in the entry's
 * per-store registry before calling init on it. Failures are reported through XErrorHelper or an
 * error dialog, and that entry is skipped. block(false) marks the task complete and wakes a thread
 * waiting in block(true); the finally clause makes sure this happens once the loop ends.
 */
package vrts.ob.gui.help;

import java.awt.Frame;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import vrts.ob.ci.utils.logging.VEALogManager;
import vrts.ob.common.core.classloaders.LocalExtensionClassLoader;
import vrts.ob.common.core.integration.ClassLoaderFactory;
import vrts.ob.common.core.integration.ClassLoaderStore;
import vrts.ob.common.core.integration.HelpContentQueue;
import vrts.ob.common.core.integration.LoadExtensionException;
import vrts.ob.common.core.integration.StrictDependsNotFound;
import vrts.ob.gui.core.Environment;
import vrts.ob.gui.extension.IExtension;
import vrts.ob.gui.utils.Debug;
import vrts.ob.gui.utils.I18NUtility;
import vrts.ob.gui.utils.ImageLoader;
import vrts.ob.gui.utils.XErrorHelper;
import vrts.ob.gui.utils.task.SchedulableTask;

/**
 * This class is the SchedulableTask for Loading Help Content Extension for
 * queued OB Entity/ies.
 * 
 */

class HelpContentLoader extends SchedulableTask {

    /**
     * Logger obtained in the constructor; used to record each object the loop instantiates.
     */
    private Logger m_logger = null;

    /**
     * Completion flag, read and written only inside the synchronized block(); once true, block()
     * does nothing in either mode.
     */
    private boolean m_isTaskCompleted;

    /**
     * Null means every queued entry is loaded; otherwise only entries whose SymbolicName equals
     * this value, ignoring case.
     */
    private String m_symbolicName;

    /**
     * SchedulableTask containing logic for loading all the queued help
     * content extensions.
     * 
     */
    HelpContentLoader() {
        VEALogManager manager = VEALogManager.getInstance();
        m_logger = manager.getLogger("vrts.ob.ci.utils");
        // Animation icon stored in the inherited progress image field, the same as in the
        // named-extension constructor.
        m_progressImage = ImageLoader.getImageIcon(this.getClass(),
                "VIP_connection_animation.gif");
        m_isTaskCompleted = false;
    }

    /**
     * SchedulableTask containing logic for loading help content extension (HCE)
     * for single entity. The caller provides "name" of the help content
     * extension to be loaded.
     * 
     */
    HelpContentLoader(String symbolicName) {
        VEALogManager manager = VEALogManager.getInstance();
        m_logger = manager.getLogger("vrts.ob.ci.utils");
        m_progressImage = ImageLoader.getImageIcon(this.getClass(),
                "VIP_connection_animation.gif");
        m_isTaskCompleted = false;
        m_symbolicName = symbolicName;
    }

    /**
     * Does actual work, runs the task.
     * 
     */
    public void execute() {
        try {
            // The status is posted before the queue lock is taken, so it shows while this task
            // waits for that lock.
            postStatus(I18NUtility.getLocalString("STRING.PLEASE_WAIT"));
            // The lock is held for the whole walk, including class loading and any error dialogs,
            // so iterator removal cannot race with other code that synchronizes on the queue lock.
            synchronized (HelpContentQueue.m_queueLock) {
                Iterator iter = HelpContentQueue.getContentQueueIterator();
                while (iter.hasNext()) {
                    HelpContentQueue cqData = (HelpContentQueue) iter.next();

                    if (m_symbolicName != null) {
                        // When filtering by name, the SymbolicName property of every queued entry
                        // is read and converted with toString(), so it must be present with a
                        // value.
                        String symbolicName = cqData.m_extensionObject
                                .getProperty("SymbolicName")
                                .getValue().toString();
                        // For example, a filter of "abc" matches an entry named "ABC"; an entry
                        // named "abd" is skipped and stays in the queue.
                        if (!symbolicName.equalsIgnoreCase(m_symbolicName)) {
                            continue;
                        }
                    }

                    // Each matching entry is removed before loading, so failed entries are
                    // dropped and never retried; non-matching ones stay queued.
                    iter.remove();

                    ClassLoaderFactory factory = ClassLoaderFactory.getInstance();
                    // The class loader store is requested for the "Client_Extension" type, using
                    // the entry's own entity cache and file manager.
                    ClassLoaderStore classloader = factory.factory(
                            "Client_Extension", cqData.m_entityCache,
                            cqData.m_entityFileMgr);

                    LocalExtensionClassLoader loader = null;

                    try {
                        loader = classloader
                                .getClassLoader(cqData.m_extensionObject,
                                        cqData.m_storeDb,
                                        cqData.m_systemAncestor,
                                        Environment.getParentFrame(),
                                        Environment.getCurrentLocale(),
                                        Environment.getCurrentSkinObject()
                                                .getName(),
                                        cqData.m_id);
                    } catch (StrictDependsNotFound strictdepends) {
                        // block(false) runs before the error is reported, so a thread waiting for
                        // this task resumes while the loop carries on with the remaining entries.
                        block(false);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437420,
                                strictdepends.getErrorParameters(), null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    } catch (Exception exception) {
                        // loader stays null, which is reported below
                    }

                    // A null loader covers both an exception from getClassLoader and a null return
                    // value; both produce the same dialog.
                    if (loader == null) {
                        block(false);
                        showErrorMessage("ERRMSG.UNABLE_TO_GET_CLASS_LOADER",
                                "TITLE.LOAD_ERROR");
                        continue;
                    }

                    try {
                        // The new loader is added to the entry's own loader; if that fails, the
                        // entry is dropped without a report and without calling block(false).
                        cqData.m_loader.addClassLoader(loader);
                    } catch (Exception exception) {
                        // class loader could not be added; skip this entry
                        continue;
                    }

                    String entryPoint = cqData.getEntityUtils().getEntryPoint(
                            cqData.m_extensionObject,
                            Environment.getCurrentLocale(),
                            "Client_Extension");

                    // A missing entry point and an empty one are reported with different error
                    // codes.
                    if (entryPoint == null) {
                        block(false);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437432, null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    }

                    if ((entryPoint != null) && (entryPoint.length() == 0)) {
                        block(false);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437431, null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    }
                    Class entryClass = null;
                    Object newObject;

                    try {
                        // Throwable is caught so that linkage errors as well as
                        // ClassNotFoundException are reported, with the class name as the error
                        // parameter.
                        entryClass = loader.loadClass(entryPoint);
                        newObject = null;
                    } catch (Throwable throwable) {
                        block(false);
                        if (Environment.debug) {
                            Debug.write((new StringBuffer()).append(
                                    "Error loading class. Class not found: ")
                                    .append(entryPoint).toString());
                        }
                        Vector errorParameters = new Vector();
                        errorParameters.add(entryPoint);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437427,
                                errorParameters, null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    }

                    try {
                        // newInstance needs an accessible no-argument constructor; any throwable,
                        // including one from that constructor, is reported as the cause.
                        newObject = entryClass.newInstance();
                    } catch (Throwable throwable) {
                        block(false);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437426, throwable,
                                null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    }

                    if (newObject == null) {
                        block(false);
                        LoadExtensionException loadexception = new LoadExtensionException(
                                -805437426, null);
                        XErrorHelper.processXError(null, loadexception);
                        continue;
                    } else {
                        m_logger.info((new StringBuffer()).append("Created: ")
                                .append(newObject.toString()).toString());
                        // Objects that are not IExtension are created and logged, but they are
                        // never registered or initialized.
                        if (newObject instanceof IExtension) {
                            IExtension extension = (IExtension) newObject;
                            // The registry is nested as store, then extension id, then locale,
                            // then extension. Loading the same id again for a store replaces the
                            // whole locale map, so entries for other locales are lost.
                            HashMap localeEntityhash = new HashMap();
                            localeEntityhash.put(Environment.getCurrentLocale(),
                                    extension);
                            // Registry of the extensions of this store, keyed
                            // by extension id
                            HashMap containerRegistry = (HashMap) cqData
                                    .getContainerEntities().get(
                                            cqData.m_storeDb);

                            // The per-store registry is created the first time an extension is
                            // registered for that store.
                            if (containerRegistry == null) {
                                containerRegistry = new HashMap();
                                cqData.getContainerEntities().put(
                                        cqData.m_storeDb, containerRegistry);
                            }
                            String extensionId = cqData.m_extensionObject
                                    .getProperty("Id")
                                    .getValue().toString();
                            containerRegistry
                                    .put(extensionId, localeEntityhash);

                            try {
                                // The extension is registered before init runs, so an extension
                                // whose init throws stays registered; the failure is only written
                                // to the debug output.
                                extension.init(new Environment(cqData.m_storeDb));
                            } catch (Throwable throwable) {
                                if (Environment.debug)
                                    Debug.write("Error: Init for extension failed");
                                Debug.write(throwable);
                            }
                            try {
                                // Whatever getCapabilities returns, null included, is passed to
                                // the loader; a throwable here is ignored and the extension info
                                // is still set.
                                loader.setCapabilities(extension
                                        .getCapabilities());
                            } catch (Throwable throwable) {
                            }
                            loader.setExtensionInfo(cqData.getEntityUtils()
                                    .getExtensionInfo(cqData.m_extensionObject));
                            Debug.write((new StringBuffer())
                                    .append("Help Content Extension for ")
                                    .append(newObject.toString())
                                    .append(" successfully initialized")
                                    .toString());
                        }
                    }
                }
            }
        } finally {
            // This runs even when the queue is empty or the loop throws, so a thread waiting in
            // block(true) is always released.
            block(false);
        }
    }

    /**
     * implements the blocking mode of the task
     * 
     */
    synchronized void block(boolean toBlock) {
        // Once the task has completed, block(true) returns at once, so a caller that blocks after
        // the task has finished is not left waiting.
        if (!m_isTaskCompleted) {
            if (toBlock) {
                try {
                    // wait() releases this monitor until block(false) calls notify; an
                    // interruption is swallowed and the method simply returns.
                    this.wait();
                } catch (Exception e) {
                }
            } else {
                m_isTaskCompleted = true;
                // notify wakes a single waiting thread, and the flag makes every later call a
                // no-op.
                this.notify();
            }
        }
    }

    /**
     * Provides the name of this task.
     * 
     */
    public String getTaskName() {
        return I18NUtility.getLocalString("DOWNLOADING_HELP_CONTENT");
    }

    private void showErrorMessage(String errorMsgKey, String titleKey) {
        Frame parentFrame = Environment.getParentFrame();
        String msg = I18NUtility.getLocalString(errorMsgKey);
        String title = I18NUtility.getLocalString(titleKey);
        // Off the event thread, the dialog runs through invokeAndWait, so the loader pauses until
        // the user closes it. invokeAndWait cannot be called on the event thread, so there the
        // dialog is shown directly.
        if (!SwingUtilities.isEventDispatchThread()) {
            MessageThread mt = new MessageThread(msg, title, parentFrame);
            try {
                SwingUtilities.invokeAndWait(mt);
            } catch (Exception e) {
            }
        } else {
            JOptionPane.showMessageDialog(parentFrame, msg, title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Runnable that carries the message, title and owner frame so the error dialog can be shown on
     * the event thread.
     */
    class MessageThread implements Runnable {

        private String message;

        private String title;

        private Frame frame;

        public MessageThread(String msg, String titleText, Frame owner) {
            message = msg;
            title = titleText;
            frame = owner;
        }

        public void run() {
            JOptionPane.showMessageDialog(frame, message, title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

}
