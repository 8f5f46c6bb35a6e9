package app.landmarks;

/**
 * Command searching a geographic feature by name.
 */
public class NameSearch extends SearchCommand implements BasicParser, BasicModule2 {
    
    /**
     * Creates a new command.
     * 
     * @param provider the search context provider
     */
    public NameSearch(SearchContext provider) {
        super(provider);
    }

    @Override
    public String getName() {
        // Appears in the search log line and in the progress dialog tag "SearcherByName".
        return "Name";
    }

}
