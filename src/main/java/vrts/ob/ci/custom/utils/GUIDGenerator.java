package vrts.ob.ci.custom.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import vrts.ob.ci.lang.dom.GUID;
import vrts.ob.ci.utils.CILogPreferences;
import vrts.ob.ci.utils.logging.VEALogManager;

public class GUIDGenerator {
 private static GUIDGenerator m_guidGenerator;
  private String STATE_FILENAME = "guidstate.txt";
  private short m_clockSequence = 0;
  private byte[] m_nodeId = null;
  private short m_timeAdjust = 0;
  private long m_timeLast = 0;
  private Object m_lockObject;

  private static Logger m_logger;
  static {
    CILogPreferences logPref = CILogPreferences.getInstance();
    m_logger = VEALogManager.getInstance().getLogger( "vrts.ob.ci.utils", logPref );         
  }

  private GUIDGenerator() {
    // Restore persisted state first. A random clock sequence is used only when no state could be
    // read.
    if (readStateFile() == false) {
      m_clockSequence = generateRandom();
    }

    // The node id is not persisted, so each new instance gets a fresh one.
    m_nodeId = generateCryptoRandom();

    m_lockObject =  new Object();
  }

  public static synchronized GUIDGenerator getInstance(){
    if ( m_guidGenerator == null){
      m_guidGenerator = new GUIDGenerator();
    }
    return m_guidGenerator;    
  }

  private short generateRandom() {
    byte[] random = new byte[2];
    long seedValue = System.currentTimeMillis();
    Object obj = new Object();
    seedValue += (long) obj.hashCode();

    Random rand = new Random(seedValue);
    rand.nextBytes(random);

    int randomNum = (random[1]<<8) + random[0];

    return (short) randomNum;
  }
  

  private byte[] generateCryptoRandom() {
    byte[] bytes = new byte[6];

    try {
      byte[] seed = new byte[16];

      long currTime = System.currentTimeMillis();
      long memAvail = Runtime.getRuntime().freeMemory();

      for (int i = 0; i < 8; i++) {
        seed[i] = (byte) ((currTime >> (i * 8)) & 0xFF);
      }
      for (int i = 0; i < 8; i++) {
        seed[i + 8] = (byte) ((memAvail >> (i * 8)) & 0xFF);
      }

      // seed[] is a 16 byte seed.
      SecureRandom sRand = SecureRandom.getInstance("SHA1PRNG");
      sRand.setSeed(seed);
      sRand.nextBytes(bytes);

      // Set the high bit of the last node id byte
      bytes[5] |= 0x80;
    }
    catch (NoSuchAlgorithmException e) {
      if ( m_logger.isLoggable( Level.SEVERE ) ) {
        m_logger.log( Level.SEVERE, "exception ", e );
      }
    }

    // If SHA1PRNG is unavailable, the node id stays all zero without the high bit.
    return bytes;
  }

  public GUID generateGUID() {

    GUID guidObject = new GUID();

    // The lock covers the time and sequence updates in getTime and the state write, keeping the
    // file in step with memory.
    synchronized(m_lockObject) {

      byte[] guid = new byte[16];

      long newtime = 0;

      // Gets time in the specified format
      newtime = getTime();
      
      // Timelow
      guid[0] = (byte) (newtime & 0xFF);
      guid[1] = (byte) ((newtime >> 8) & 0xFF);
      guid[2] = (byte) ((newtime >> 16) & 0xFF);
      guid[3] = (byte) ((newtime >> 24) & 0xFF);

 
      // Time Mid
      guid[4] = (byte) ((newtime >> 32) & 0xFF);
      guid[5] = (byte) ((newtime >> 40) & 0xFF);
     

      // Time High Fields

      guid[6] = (byte) ((newtime >> 48) & 0xFF);
      guid[7] = (byte) ((newtime >> 56) & 0xFF);

      // Version
      // Set the 0x10 bit of the 7th byte 
      guid[7] = (byte)(guid[7] | 0x10);
      
      
      // Varient
      // The next 16 bits of the UUID are set to the 16 bit clock sequence
      // high byte is altered to contain the reserved variant bits,
      
      guid[8] = (byte) (m_clockSequence & 0xFFFF); 
      // Byte 8 holds the low byte of the sequence and byte 9 the high byte. The mask keeps only 6
      // bits, leaving the top two for the variant bits 10 and dropping sign extension of a negative
      // short. Example: 0x1234 gives 0x34 and 0x92 after the variant bit below.
      guid[9] = (byte) (( m_clockSequence >> 8) & 0x3F);

      // Store the variant field in this byte. Using reserved field
      guid[9] |= 0x80;

      // Now copy the node ID which is stored as an 6-byte field in the UUID
      System.arraycopy( m_nodeId, 0, guid, 10, 6);
      
      guidObject.fromByteArray(guid);

      // Runs after every GUID. A write failure is logged and the GUID is still returned.
      writeStateFile();
    }
    return guidObject;
  }

  // Get the 60 bit filed timestamp. The operating system base time is
  // Midnight, January 1, 1970. UUID's base time is 15 October 1582,
  // when Gregorian calender was established. 
  private long getTime() {
    long newtime = 0;
    Date newDate = new Date();
    long multiplier = 10000L;
    boolean got_no_time = false;

    // Get the time since Jan 1, 1970 in milliseconds  and multiply
    // it by the number of 100 nanosecond intervals in a millisecond

    newtime = newDate.getTime();
    // One millisecond is 10,000 intervals of 100 ns, so 1,500 ms becomes 15,000,000.
    newtime *= multiplier;

    // Offset that moves the timestamp from the operating system base time
    // to the UUID base time: the 100 ns intervals from 15 October 1582 to
    // 1 January 1970 (0x01B21DD213814000).
    
    long os_basetimediff = 122192928000000000L;

    // Add the base time diff to the new time

    newtime += os_basetimediff;

    // Same tick as last call: bump m_timeAdjust so each GUID in that tick gets a distinct
    // timestamp. Clock moved back: bump the clock sequence so earlier timestamps still yield new
    // GUIDs.
    do {
      got_no_time = false;
      if (newtime == m_timeLast) {
        if (m_timeAdjust == Short.MAX_VALUE)
          got_no_time = true;
        else
          m_timeAdjust++;
      } else if (newtime < m_timeLast) {
        // Clock went back
        m_clockSequence++;
        // The clock sequence skips 0 on wrap. Only in that case are m_timeLast and the adjustment
        // reset to the earlier time.
        if (m_clockSequence == 0) {
          m_clockSequence = 1;
          m_timeAdjust = 0;
          m_timeLast = newtime;
        }
      } else {
        m_timeLast = newtime;
        m_timeAdjust = 0;
      }
    } while (got_no_time);
    // Example: two calls in one millisecond both compute T. The first returns T and the second
    // returns T + 1.
    if (m_timeAdjust != 0)
      newtime = newtime + (long) m_timeAdjust;
    
    return newtime;
  }

  // read the state file

  private boolean readStateFile() {

    try {

      String homeDir  = System.getProperty("user.home");
      String sep = System.getProperty("file.separator");

      // Return false, if we do not get the homedir.

      if (homeDir == null || sep == null) {
        return false;
      }

      String fileName = null;
      String osName = System.getProperty("os.name");
      if (osName.indexOf ("Windows") != -1) {
        fileName = homeDir + sep + "Application Data" + sep + "VERITAS" + sep + "VRTSBus" + sep + "Temp" + sep + "log" + sep + STATE_FILENAME;
      }
      else {
        fileName = homeDir + sep + ".VRTSob" + sep + "log" + sep + STATE_FILENAME;
      }


      // Layout is an 8-byte time followed by a 2-byte clock sequence, big-endian, and must match
      // writeStateFile. A missing or short file throws IOException and yields false.
      RandomAccessFile raf = new RandomAccessFile(fileName, "r");
      m_timeLast = raf.readLong();
      m_clockSequence = raf.readShort();
      raf.close();
      return true;
    }
    catch (IOException e) {
      if ( m_logger.isLoggable( Level.SEVERE ) ) {
        m_logger.log( Level.SEVERE, "exception ", e );
      }
      return false;
    }
  }

  // write the state file

  private boolean writeStateFile() {
    
    try {
      String homeDir  = System.getProperty("user.home");
      String sep = System.getProperty("file.separator");

      // Return false, if we do not get the homedir.

      if (homeDir == null || sep == null) {
        return false;
      }

      String fileName = null;
      String osName = System.getProperty("os.name");

      if (osName.indexOf ("Windows") != -1) {
        // Each directory level is created separately. A failed mkdir surfaces only as an
        // IOException when the file is opened.
        File root = new File(homeDir,  "Application Data");
        if (!root.exists())
          root.mkdir();

        root = new File(root, "VERITAS");
        if (!root.exists())
          root.mkdir();

        root = new File(root, "VRTSBus");
        if (!root.exists())
          root.mkdir();

        root = new File(root, "Temp");
        if (!root.exists())
          root.mkdir();

        root = new File(root, "log");
        if (!root.exists())
          root.mkdir();


        fileName = homeDir + sep + "Application Data" + sep + "VERITAS" + sep + "VRTSBus" + sep + "Temp" + sep + "log" + sep + STATE_FILENAME;
      }
      else {
        File root = new File (homeDir, ".VRTSob");
        if (!root.exists())
          root.mkdir();

        root = new File (root, "log");
        if (!root.exists())
          root.mkdir();

        fileName = homeDir + sep + ".VRTSob" + sep + "log" + sep + STATE_FILENAME;
      }


      // "rw" does not truncate, but the same 10 bytes are always written from offset 0.
      RandomAccessFile raf = new RandomAccessFile(fileName, "rw");
      raf.writeLong(m_timeLast);
      raf.writeShort(m_clockSequence);
      raf.close();
      return true;
    }
    catch (IOException e) {
      if ( m_logger.isLoggable( Level.SEVERE ) ) {
        m_logger.log( Level.SEVERE, "exception ", e );
      }
      return false;
    }
  }
}
