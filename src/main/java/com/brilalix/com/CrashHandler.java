/*
 * Records an uncaught exception to a text file and then passes the crash on, so the app still ends
 * the usual way. init installs the shared instance as the process-wide default handler and keeps
 * whatever handler was there before. After that, any thread's uncaught throwable reaches
 * uncaughtException, which calls writeCrashLog and then either the saved handler or a process
 * kill. The log holds a date line, the lines from writeDeviceInfo, a blank line and the stack
 * trace, and is written only when the external storage state matches an expected string. init must
 * run before a crash so that the context and the saved handler are set.
 */
package com.brilalix.com;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

// UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误报告.
public class CrashHandler
  implements UncaughtExceptionHandler
{
  /**
   * Null if no default handler existed when init ran; in that case uncaughtException kills the
   * process itself instead of delegating.
   */
  private UncaughtExceptionHandler defaultHandler;// 系统默认的异常处理（默认情况下，系统会终止当前的异常程序）
  /**
   * Created eagerly when the class loads, so getInstance never returns null and every caller
   * shares one handler and one saved context.
   */
  private static CrashHandler INSTANCE = new CrashHandler();// CrashHandler类实例
  
  /**
   * Set only by init; writeCrashLog and writeDeviceInfo both read it.
   */
  private Context context;// 程序的Context实例
  
  public static CrashHandler getInstance()
  {
    return INSTANCE;
  }
  
  // 初始化，设置该CrashHandler为程序的默认处理器
  public void init(Context context)
  {
    // The previous handler is read before this object replaces it; if the two lines were swapped,
    // defaultHandler would point at this handler and every crash would recurse back into
    // uncaughtException.
    defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
    // Keeping the application context lets init be called from any component without tying this
    // long-lived singleton to that caller's lifetime.
    this.context = context.getApplicationContext();
  }
  
  // 当UncaughtException发生时会转入该函数来处理
  @Override
  public void uncaughtException(Thread thread, Throwable ex)
  {
    // The file is written first, while the process is still alive; the default handler normally
    // ends the process, so nothing placed after that call can be relied on to run.
    writeCrashLog(ex);// 记录日志
    ex.printStackTrace();// 打印异常栈
    // Either branch ends the crash: delegating keeps the platform's normal crash handling, and
    // with no earlier handler the process is stopped directly.
    if (defaultHandler != null)
    { // 进行默认的异常处理（默认情况下系统会终止程序）
      defaultHandler.uncaughtException(thread, ex);
    }
    else
    { // 退出程序
      android.os.Process.killProcess(android.os.Process.myPid());
    }
  }
  
  // 写日志到文件
  private void writeCrashLog(Throwable ex)
  {
    // The state is compared with a string assembled in stateChars; any other state skips the whole
    // log, so a crash while storage is in a different state leaves no file.
    String state = Environment.getExternalStorageState();
    char stateChars[] = new char[7];
    stateChars[1] = (char) (0xffffde32 ^ 0xffffde5d);
    stateChars[4] = (char) (stateChars[1] ^ 0x1b);
    stateChars[3] = (char) (stateChars[4] ^ 0x1a);
    stateChars[2] = (char) (stateChars[1] ^ 0x1a);
    stateChars[0] = (char) (stateChars[4] ^ 0x19);
    stateChars[6] = (char) (stateChars[3] ^ 0xa);
    stateChars[5] = (char) (stateChars[1] ^ 0xa);
    if (state.equals(new String(stateChars).intern()))
    {
      // The directory path is assembled from dirChars and created with mkdirs if absent, which
      // also creates any missing parent directories.
      char dirChars[] = new char[34];
      dirChars[9] = (char) (0xffffca0c ^ 0xffffca69);
      dirChars[20] = (char) (dirChars[9] ^ 0x26);
      dirChars[27] = (char) (dirChars[9] ^ 0x16);
      dirChars[5] = (char) (dirChars[27] ^ 0x12);
      dirChars[3] = (char) (dirChars[9] ^ 0xa);
      dirChars[2] = (char) (dirChars[27] ^ 7);
      dirChars[14] = (char) (dirChars[27] ^ 7);
      dirChars[8] = (char) (dirChars[27] ^ 0x5c);
      dirChars[15] = (char) (dirChars[5] ^ 4);
      dirChars[17] = (char) (dirChars[8] ^ 0);
      dirChars[11] = (char) (dirChars[17] ^ 0x5a);
      dirChars[29] = (char) (dirChars[11] ^ 0x5a);
      dirChars[24] = (char) (dirChars[20] ^ 0x2b);
      dirChars[26] = (char) (dirChars[8] ^ 0x4a);
      dirChars[18] = (char) (dirChars[24] ^ 0x58);
      dirChars[28] = (char) (dirChars[18] ^ 0x44);
      dirChars[22] = (char) (dirChars[28] ^ 0x15);
      dirChars[12] = (char) (dirChars[8] ^ 0x43);
      dirChars[21] = (char) (dirChars[3] ^ 0x1d);
      dirChars[25] = (char) (dirChars[29] ^ 0x7b);
      dirChars[19] = (char) (dirChars[25] ^ 0x7b);
      dirChars[10] = (char) (dirChars[9] ^ 8);
      dirChars[7] = (char) (dirChars[28] ^ 0x11);
      dirChars[32] = (char) (dirChars[28] ^ 0x13);
      dirChars[6] = (char) (dirChars[28] ^ 0x13);
      dirChars[13] = (char) (dirChars[32] ^ 6);
      dirChars[33] = (char) (dirChars[18] ^ 0x1f);
      dirChars[4] = (char) (dirChars[21] ^ 0);
      dirChars[16] = (char) (dirChars[5] ^ 5);
      dirChars[30] = (char) (dirChars[15] ^ 9);
      dirChars[1] = (char) (dirChars[4] ^ 1);
      dirChars[31] = (char) (dirChars[20] ^ 0x2c);
      dirChars[23] = (char) (dirChars[12] ^ 0x1f);
      dirChars[0] = (char) (dirChars[10] ^ 0x42);
      String fileDir = new String(dirChars).intern();
      File dir = new File(fileDir);
      if (!dir.exists())
      {
        dir.mkdirs();
      }
      
      // A single timestamp feeds both the formatted first line and the file name, so the two
      // always describe the same instant.
      long timestamp = System.currentTimeMillis();
      // The pattern assembled in patternChars goes to SimpleDateFormat, which formats in the
      // device's default locale and time zone.
      char patternChars[] = new char[19];
      patternChars[6] = (char) (0xffffa894 ^ 0xffffa8d9);
      patternChars[16] = (char) (patternChars[6] ^ 0x77);
      patternChars[0] = (char) (patternChars[6] ^ 0x34);
      patternChars[13] = (char) (patternChars[0] ^ 0x43);
      patternChars[2] = (char) (patternChars[6] ^ 0x34);
      patternChars[15] = (char) (patternChars[2] ^ 0x14);
      patternChars[11] = (char) (patternChars[16] ^ 0x72);
      patternChars[14] = (char) (patternChars[2] ^ 0x14);
      patternChars[10] = (char) (patternChars[2] ^ 0x54);
      patternChars[3] = (char) (patternChars[10] ^ 0x54);
      patternChars[4] = (char) (patternChars[13] ^ 0x17);
      patternChars[17] = (char) (patternChars[6] ^ 0x3e);
      patternChars[8] = (char) (patternChars[13] ^ 0x5e);
      patternChars[12] = (char) (patternChars[2] ^ 0x31);
      patternChars[7] = (char) (patternChars[14] ^ 0x40);
      patternChars[9] = (char) (patternChars[12] ^ 0x2c);
      patternChars[18] = (char) (patternChars[16] ^ 0x49);
      patternChars[1] = (char) (patternChars[18] ^ 0xa);
      patternChars[5] = (char) (patternChars[13] ^ 0x77);
      String datePattern = new String(patternChars).intern();
      SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern);
      String date = dateFormat.format(new Date(timestamp));
      
      // prefix and suffix surround the raw millisecond count in the file name; for timestamp
      // 1500000000000 the path is the base directory, then prefix, then 1500000000000, then
      // suffix.
      char prefixChars[] = new char[5];
      prefixChars[4] = (char) (0xffffbc0f ^ 0xffffbc67);
      prefixChars[2] = (char) (prefixChars[4] ^ 9);
      prefixChars[3] = (char) (prefixChars[4] ^ 0x1b);
      prefixChars[0] = (char) (prefixChars[4] ^ 0xb);
      prefixChars[1] = (char) (prefixChars[4] ^ 0x1a);
      String prefix = new String(prefixChars).intern();
      
      char suffixChars[] = new char[6];
      suffixChars[0] = (char) (0xffffa726 ^ 0xffffa708);
      suffixChars[2] = (char) (suffixChars[0] ^ 0x5c);
      suffixChars[1] = (char) (suffixChars[2] ^ 6);
      suffixChars[3] = (char) (suffixChars[2] ^ 0x13);
      suffixChars[5] = (char) (suffixChars[1] ^ 0x11);
      suffixChars[4] = (char) (suffixChars[2] ^ 0x11);
      String suffix = new String(suffixChars).intern();
      
      // getExternalFilesDirs returns one app-specific directory per storage volume, and only the
      // first entry is used. Because prefix is appended straight after its absolute path, any
      // separator between directory and name has to come from prefix.
      File[] files = ContextCompat.getExternalFilesDirs(
        context.getApplicationContext(), null);
      String path1 = files[0].getAbsolutePath() + prefix + timestamp + suffix;
      File file = new File(path1);
      // Any exception while opening or writing is caught, so a logging failure cannot replace the
      // original crash, and uncaughtException still goes on to the default handler.
      try
      {
        FileWriter fileWriter = new FileWriter(file);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
        // FileWriter truncates an existing file of that name, and the BufferedWriter holds the
        // text until close flushes it.
        PrintWriter writer = new PrintWriter(bufferedWriter);
        // Record order is the formatted date, the device details, one blank line, then the full
        // stack trace including causes.
        writer.println(date);
        writeDeviceInfo(writer);
        writer.println();
        ex.printStackTrace(writer);
        // Reached only when every write above succeeded; an exception jumps straight to the catch.
        writer.close();
      }
      catch (Exception e)
      {
        // On failure the trace goes to standard error and a fixed message built in messageChars is
        // logged under the tag built in tagChars; no crash file exists for this throwable.
        e.printStackTrace();
        char tagChars[] = new char[12];
        tagChars[0] = (char) (0x5d44 ^ 0x5d07);
        tagChars[6] = (char) (tagChars[0] ^ 0x22);
        tagChars[3] = (char) (tagChars[0] ^ 0x30);
        tagChars[4] = (char) (tagChars[0] ^ 0x2b);
        tagChars[1] = (char) (tagChars[3] ^ 1);
        tagChars[2] = (char) (tagChars[0] ^ 0x22);
        tagChars[8] = (char) (tagChars[6] ^ 5);
        tagChars[7] = (char) (tagChars[0] ^ 0x2d);
        tagChars[11] = (char) (tagChars[0] ^ 0x31);
        tagChars[10] = (char) (tagChars[7] ^ 0xb);
        tagChars[9] = (char) (tagChars[2] ^ 0xd);
        tagChars[5] = (char) (tagChars[4] ^ 0x20);
        String tag = new String(tagChars).intern();
        
        char messageChars[] = new char[29];
        messageChars[13] = (char) (0x75be ^ 0x75ea);
        messageChars[6] = (char) (messageChars[13] ^ 0x37);
        messageChars[8] = (char) (messageChars[6] ^ 0x13);
        messageChars[7] = (char) (messageChars[8] ^ 0x15);
        messageChars[20] = (char) (messageChars[13] ^ 0x30);
        messageChars[4] = (char) (messageChars[20] ^ 0x21);
        messageChars[21] = (char) (messageChars[4] ^ 0x65);
        messageChars[28] = (char) (messageChars[8] ^ 0x50);
        messageChars[24] = (char) (messageChars[7] ^ 0xc);
        messageChars[25] = (char) (messageChars[13] ^ 0x38);
        messageChars[10] = (char) (messageChars[21] ^ 0x49);
        messageChars[9] = (char) (messageChars[13] ^ 0x20);
        messageChars[1] = (char) (messageChars[6] ^ 0x16);
        messageChars[19] = (char) (messageChars[8] ^ 2);
        messageChars[2] = (char) (messageChars[19] ^ 0x1f);
        messageChars[27] = (char) (messageChars[2] ^ 9);
        messageChars[0] = (char) (messageChars[20] ^ 0);
        messageChars[14] = (char) (messageChars[25] ^ 3);
        messageChars[17] = (char) (messageChars[24] ^ 0xa);
        messageChars[26] = (char) (messageChars[17] ^ 6);
        messageChars[22] = (char) (messageChars[7] ^ 3);
        messageChars[18] = (char) (messageChars[21] ^ 0x41);
        messageChars[12] = (char) (messageChars[4] ^ 0x2b);
        messageChars[16] = (char) (messageChars[22] ^ 0x22);
        messageChars[11] = (char) (messageChars[10] ^ 6);
        messageChars[23] = (char) (messageChars[1] ^ 0x14);
        messageChars[5] = (char) (messageChars[26] ^ 0x1d);
        messageChars[3] = (char) (messageChars[6] ^ 0x13);
        messageChars[15] = (char) (messageChars[7] ^ 0x36);
        String message = new String(messageChars).intern();
        
        Log.e(tag, message);
      }
    }
  }
  
  // 写设备信息到文件
  private void writeDeviceInfo(PrintWriter writer)
  {
    // Uses the context saved by init. writeCrashLog calls this after the date line, so everything
    // printed here lands between the date and the stack trace.
    PackageManager manager = context.getPackageManager();
    
    // Each detail is a label assembled from chars followed by its value. If the package lookup
    // fails, this method writes nothing, and the caller still writes the blank line and the trace.
    try
    {
      // Get packageInfo
      PackageInfo info = manager.getPackageInfo(context.getPackageName(),
        PackageManager.GET_ACTIVITIES);
      
      char versionPrefixChars[] = new char[14];
      versionPrefixChars[1] = (char) (0x6d78 ^ 0x6d08);
      versionPrefixChars[10] = (char) (versionPrefixChars[1] ^ 0x1e);
      versionPrefixChars[7] = (char) (versionPrefixChars[1] ^ 3);
      versionPrefixChars[11] = (char) (versionPrefixChars[1] ^ 0x50);
      versionPrefixChars[3] = (char) (versionPrefixChars[11] ^ 0);
      versionPrefixChars[2] = (char) (versionPrefixChars[11] ^ 0x50);
      versionPrefixChars[8] = (char) (versionPrefixChars[2] ^ 0x19);
      versionPrefixChars[5] = (char) (versionPrefixChars[7] ^ 0x16);
      versionPrefixChars[6] = (char) (versionPrefixChars[10] ^ 0x1c);
      versionPrefixChars[9] = (char) (versionPrefixChars[11] ^ 0x4f);
      versionPrefixChars[12] = (char) (versionPrefixChars[8] ^ 0x53);
      versionPrefixChars[4] = (char) (versionPrefixChars[3] ^ 0x56);
      versionPrefixChars[0] = (char) (versionPrefixChars[10] ^ 0x2f);
      versionPrefixChars[13] = (char) (versionPrefixChars[1] ^ 0x50);
      String versionNamePrefix = new String(versionPrefixChars).intern();
      // First line: label, versionName, a one-character separator, then versionCode. A null
      // versionName prints as the text null.
      writer.print(versionNamePrefix);
      writer.print(info.versionName);
      char versionSeparatorChars[] = new char[1];
      versionSeparatorChars[0] = (char) (0xfffff12c ^ 0xfffff173);
      String versionSeparator = new String(versionSeparatorChars).intern();
      writer.print(versionSeparator);
      writer.println(info.versionCode);
      
      char releasePrefixChars[] = new char[11];
      releasePrefixChars[2] = (char) (0x3fad ^ 0x3f8d);
      releasePrefixChars[9] = (char) (releasePrefixChars[2] ^ 0x1a);
      releasePrefixChars[6] = (char) (releasePrefixChars[2] ^ 0x49);
      releasePrefixChars[3] = (char) (releasePrefixChars[6] ^ 0x1f);
      releasePrefixChars[7] = (char) (releasePrefixChars[6] ^ 6);
      releasePrefixChars[8] = (char) (releasePrefixChars[9] ^ 0x54);
      releasePrefixChars[10] = (char) (releasePrefixChars[6] ^ 0x49);
      releasePrefixChars[5] = (char) (releasePrefixChars[7] ^ 0x1c);
      releasePrefixChars[4] = (char) (releasePrefixChars[9] ^ 0x5f);
      releasePrefixChars[1] = (char) (releasePrefixChars[5] ^ 0x20);
      releasePrefixChars[0] = (char) (releasePrefixChars[5] ^ 0x3c);
      String releasePrefix = new String(releasePrefixChars).intern();
      // Second line: label, Android release string, a one-character separator, then the numeric
      // API level.
      writer.print(releasePrefix);
      writer.print(Build.VERSION.RELEASE);
      char sdkSeparatorChars[] = new char[1];
      sdkSeparatorChars[0] = (char) (0xffffd600 ^ 0xffffd65f);
      String sdkSeparator = new String(sdkSeparatorChars).intern();
      writer.print(sdkSeparator);
      writer.println(Build.VERSION.SDK_INT);
      
      char manufacturerPrefixChars[] = new char[8];
      manufacturerPrefixChars[5] = (char) (0xffffc224 ^ 0xffffc256);
      manufacturerPrefixChars[2] = (char) (manufacturerPrefixChars[5] ^ 0x1c);
      manufacturerPrefixChars[1] = (char) (manufacturerPrefixChars[5] ^ 0x17);
      manufacturerPrefixChars[7] = (char) (manufacturerPrefixChars[2] ^ 0x4e);
      manufacturerPrefixChars[4] = (char) (manufacturerPrefixChars[1] ^ 0xa);
      manufacturerPrefixChars[6] = (char) (manufacturerPrefixChars[1] ^ 0x5f);
      manufacturerPrefixChars[0] = (char) (manufacturerPrefixChars[7] ^ 0x76);
      manufacturerPrefixChars[3] = (char) (manufacturerPrefixChars[2] ^ 0xa);
      String manufacturerPrefix = new String(manufacturerPrefixChars).intern();
      // The remaining three lines give manufacturer, model and primary CPU ABI, each after its own
      // label.
      writer.print(manufacturerPrefix);
      writer.println(Build.MANUFACTURER);
      
      char modelPrefixChars[] = new char[7];
      modelPrefixChars[2] = (char) (0xffffb36a ^ 0xffffb30e);
      modelPrefixChars[6] = (char) (modelPrefixChars[2] ^ 0x44);
      modelPrefixChars[5] = (char) (modelPrefixChars[6] ^ 0x1a);
      modelPrefixChars[0] = (char) (modelPrefixChars[6] ^ 0x6d);
      modelPrefixChars[4] = (char) (modelPrefixChars[6] ^ 0x4c);
      modelPrefixChars[3] = (char) (modelPrefixChars[4] ^ 9);
      modelPrefixChars[1] = (char) (modelPrefixChars[5] ^ 0x55);
      String modelPrefix = new String(modelPrefixChars).intern();
      writer.print(modelPrefix);
      writer.println(Build.MODEL);
      
      char abiPrefixChars[] = new char[9];
      abiPrefixChars[5] = (char) (0xffffdfde ^ 0xffffdf9c);
      abiPrefixChars[3] = (char) (abiPrefixChars[5] ^ 0x62);
      abiPrefixChars[0] = (char) (abiPrefixChars[3] ^ 0x63);
      abiPrefixChars[1] = (char) (abiPrefixChars[5] ^ 0x12);
      abiPrefixChars[4] = (char) (abiPrefixChars[0] ^ 2);
      abiPrefixChars[8] = (char) (abiPrefixChars[3] ^ 0);
      abiPrefixChars[6] = (char) (abiPrefixChars[5] ^ 0xb);
      abiPrefixChars[2] = (char) (abiPrefixChars[1] ^ 5);
      abiPrefixChars[7] = (char) (abiPrefixChars[5] ^ 0x78);
      String abiPrefix = new String(abiPrefixChars).intern();
      writer.print(abiPrefix);
      writer.println(Build.CPU_ABI);
    }
    catch (PackageManager.NameNotFoundException e)
    {
      // The package lookup is the first call in the try, so when it throws, none of the labels or
      // values above are written.
      e.printStackTrace();
    }
  }
}
