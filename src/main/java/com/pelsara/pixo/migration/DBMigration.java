/*
 * Bridges Realm's schema migration to one class per schema version: migrate builds the name
 * ToVersion plus newVersion in this package, loads that class by reflection, creates it with its
 * public no-argument constructor, casts it to RealmMigration and hands it the same realm and
 * version pair. Every exception on that path ends as an unchecked MigrationException whose message
 * names the target version, chosen by the exception type.
 */
package com.pelsara.pixo.migration;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;

import java.lang.reflect.InvocationTargetException;
import java.util.Locale;

public class DBMigration implements RealmMigration
{
  /**
   * The version number is appended in plain decimal, so renaming this prefix breaks the lookup of
   * every existing migration class.
   */
  private static final String BASE_CLASS_NAME = "ToVersion";
  
  /**
   * Each template has exactly one %d, filled with newVersion; adding a second placeholder would
   * make String.format throw, since only one argument is ever passed.
   */
  private static final String CLASS_CAST = "Migration file for version %d needs to implement interface RealmMigration or extend another class that does so.";
  private static final String CLASS_NOT_FOUND = "Cannot migrate to version %d because no migration class exists for that version.";
  private static final String ILLEGAL_ACCESS = "Default constructor for migration version %d does not have high enough access rights.";
  private static final String INSTANTIATION = "Migration file for version %d is an abstract class and should be concrete.";
  private static final String INVOCATION_TARGET = "Migration version %d had an error during instantiation: ";
  private static final String NO_SUCH_METHOD = "Migration file for version %d needs a default constructor.";
  private static final String SECURITY = "Security manager does not allow access to default constructor for migration version %d.";
  private static final String UNEXPECTED = "An unexpected error occurred while migrating to schema version %d.";
  
  @Override
  public void migrate(DynamicRealm realm, long oldVersion, long newVersion)
  {
    try
    {
      // Migration classes live in this package and are named ToVersion<N>
      String packagePrefix = getClass().getPackage().getName() + ".";
      // For newVersion 4 this loads com.pelsara.pixo.migration.ToVersion4. Only the class for
      // newVersion runs, and it receives the real oldVersion, so a jump from 2 to 4 must be
      // handled inside ToVersion4.
      Class<?> migrationClass = Class.forName(packagePrefix + BASE_CLASS_NAME + newVersion);
      // getConstructor finds only a public no-argument constructor. An exception thrown inside
      // that constructor arrives wrapped as InvocationTargetException, and a class that does not
      // implement RealmMigration fails the cast with ClassCastException.
      RealmMigration migration = (RealmMigration) migrationClass.getConstructor().newInstance();
      
      // An exception thrown by the delegated migration is also caught by the handlers below, so
      // callers only ever see MigrationException.
      migration.migrate(realm, oldVersion, newVersion);
    }
    catch (ClassNotFoundException e)
    {
      throw new MigrationException(CLASS_NOT_FOUND, newVersion);
    }
    catch (NoSuchMethodException e)
    {
      throw new MigrationException(NO_SUCH_METHOD, newVersion);
    }
    catch (SecurityException e)
    {
      throw new MigrationException(SECURITY, newVersion);
    }
    catch (IllegalAccessException e)
    {
      throw new MigrationException(ILLEGAL_ACCESS, newVersion);
    }
    catch (InstantiationException e) 
    {
      throw new MigrationException(INSTANTIATION, newVersion);
    }
    catch (InvocationTargetException e)
    {
      // The constructor's own exception is kept as the cause, so its stack trace survives the
      // rethrow.
      throw new MigrationException(e.getTargetException(), INVOCATION_TARGET, newVersion);
    }
    catch (ClassCastException e)
    {
      throw new MigrationException(CLASS_CAST, newVersion);
    }
    catch (Exception e)
    {
      // Any remaining Exception is wrapped with its original kept as the cause.
      throw new MigrationException(e, UNEXPECTED, newVersion);
    }
  }
  
  /**
   * Unchecked, so it can leave migrate even though RealmMigration.migrate declares no checked
   * exceptions.
   */
  public static class MigrationException extends RuntimeException
  {
    public MigrationException(String message, Object... args)
    {
      // A fixed Locale.US keeps the version digits ASCII whatever the device locale is.
      super(String.format(Locale.US, message, args));
    }
    
    public MigrationException(Throwable cause, String message, Object... args)
    {
      super(String.format(Locale.US, message, args), cause);
    }
  }
}
