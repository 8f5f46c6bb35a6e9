package app.landmarks;

import java.io.File;
import java.util.ArrayList;

/**
 * Manager for DEM storage and usage. Creates DEM instances for sharing within the local application after allowing
 * access for the first user, and disposing them when no more users are left.
 *
 */
public class DemStoreManager
{
	// PUBLIC CLASS

	/**
	 * Private constructor. 
	 * @param sDirectory root path for stored DEM data.
	 */
	private DemStoreManager( String sDirectory )
	{
		m_oLock = users;
		m_oInstance = null;
		m_sDirectory = sDirectory;
	}

	// ~ Build ---------------------------------------------------------------------------------------------------------

	/**
	 * Creates an DEM store manager for the specified path. 
	 * @param sDirectory directory path for DEM data storage.
	 * @return The manager instance created. 
	 */
	public static DemStoreManager create( String sDirectory )
	{
		return new DemStoreManager( sDirectory );
	}

	// ~ Termination ---------------------------------------------------------------------------------------------------

	/**
	 * Close the current DEM instance. If being currently used it will generate an error log. 
	 */
	public void closeDemStore()
	{
		synchronized( m_oLock )
		{
			if ( m_oInstance != null )
			{
				AppLog.logSilentWarning( DemStoreManager.this, "closeDemStore",
					"current DEM instance still in use: " + _doStringifyUsers() + "!" );
				m_oInstance.close();
				m_oInstance = null;
			}
		}
	}

	// ~ Storage -------------------------------------------------------------------------------------------------------

	public String getDirectory()
	{
		return m_sDirectory;
	}

	// ~ Usage ---------------------------------------------------------------------------------------------------------

	/**
	 * Request new instance, to be shared among client of the local application.
	 * @return DEM view to use.
	 */
	public DemView requestInstance( String sName )
	{
		synchronized( m_oLock )
		{
			AppLog.debugProperty( DemStoreManager.this, "requestInstance('" + sName + "')" );

			if ( m_oInstance == null )
			{
				AppLog.debugValue( DemStoreManager.this, "new DEM instance created" );
				m_oInstance = new DemInstance( this, m_sDirectory );
			}
			else
				AppLog.debugValue( DemStoreManager.this, "re-using DEM instance" );

			DemView oView = new DemView( m_oInstance, sName );
			users.add( oView );
			return oView;
		}
	}

	/**
	 * Release DEM instance. If this is the last user requesting it, it will be closed and destroyed.
	 */
	public void release( DemView oView )
	{
		synchronized( m_oLock )
		{
			AppLog.debugProperty( DemStoreManager.this, "release('" + oView.getName() + "')" );

			if ( !users.contains( oView ) )
			{
				AppLog
					.logSilentWarning( DemStoreManager.this, "release",
						"trying to release a DEM instance not owned anymore!" );
			}
			else
			{
				users.remove( oView );

				if ( users.size() == 0 )
				{
					AppLog.debugValue( DemStoreManager.this, "no more users, destroying DEM instance" );
					if ( m_oInstance != null )
					{
						m_oInstance.close();
						m_oInstance = null;
					}
					else
						AppLog.logSilentWarning( DemStoreManager.this, "release", "DEM instance already closed!" );
				}
				else if ( AppLog.debugEnabled )
					AppLog.debugValue( DemStoreManager.this, _doStringifyUsers() + ", keeping DEM instance" );
			}
		}
	}

	@SuppressWarnings("boxing")
	private String _doStringifyUsers()
	{
		return ( users.size() == 1 ? users.size() + " user remaining ('" + users.get( 0 ) + "')" : users.size()
			+ " users remaining ('" + ArrayUtils.join( users.toArray(), "','" ) + "')" );
	}

	// ~ Stored data ---------------------------------------------------------------------------------------------------

	/**
	 * Get an estimate of the disk size occupied by stored data.
	 * @return stored data size, in bytes.
	 */
	public long getStoredDataSize()
	{
		long iSize = 0;
		FileEntry entryDirectory = new FileEntry( m_sDirectory );
		if ( entryDirectory.exists() )
		{
			File files[] = entryDirectory.listFiles();
			for ( File file : files )
			{
				if ( file.getName().endsWith( ".AQE" ) )
					iSize += file.length();
				else if ( file.getName().endsWith( ".hgt" ) )
					iSize += file.length();
			}
		}
		return iSize;
	}

	/**
	 * Check if there is any stored data.
	 * @return if any stored data found.
	 */
	public boolean hasStoredData()
	{
		boolean bFound = false;
		FileEntry entryDirectory = new FileEntry( m_sDirectory );
		if ( entryDirectory.exists() )
		{
			File files[] = entryDirectory.listFiles();
			for ( File file : files )
			{
				if ( file.getName().endsWith( ".AQE" ) )
				{
					return true;
				}
			}
		}
		return bFound;
	}

	/**
	 * Clear all stored data, even if in use.
	 * @throws ParseIoException 
	 */
	public void clearStoredData() throws ParseIoException
	{
		synchronized( m_oLock )
		{
			AppLog.debugProperty( DemStoreManager.this, "clearStoredData" );
			if ( m_oInstance != null )
				m_oInstance.resetSegment();
			FileEntry entryDirectory = new FileEntry( m_sDirectory );
			boolean bIsEmpty = true;
			File files[] = entryDirectory.listFiles();

			for ( File file : files )
			{
				if ( file.getName().endsWith( ".AQE" ) )
					FileUtil2.deleteFile( file );
				else
					bIsEmpty = false;
			}
			if ( bIsEmpty )
				entryDirectory.delete();
		}
	}

	// ~ Members -------------------------------------------------------------------------------------------------------

	private final String m_sDirectory;
	private final ArrayList users = new ArrayList();
	private final Object m_oLock;
	private DemInstance m_oInstance;

}
